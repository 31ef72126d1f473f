package upload2

import kotlinx.coroutines.flow.MutableStateFlow

class ChallengeHolder {
    val state = MutableStateFlow("")
    fun setChallenge(challengeId: String) {
        // Retry until the new id replaces the current value
        do {
            val current = state.value
        } while (!state.compareAndSet(current, challengeId))
    }
}

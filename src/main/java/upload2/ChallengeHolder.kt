package upload2

import gc.b0_2

class ChallengeHolder {
    val state = b0_2.a("")
    fun setChallenge(challengeId: String) {
        // Retry until the new id replaces the current value
        do {
            val current = state.value
        } while (!state.i(current, challengeId))
    }
}

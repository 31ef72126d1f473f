package app.search

import app.search3.Destination
import app.search3.Navigate
import app.store.StoreLambda

/**
 * Tap on a found challenge (kind 0): the search store navigates to the challenge.
 */
class ChallengeClickHandler(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(challengeId: String) {
        when (kind) {
            0 -> sendAction(Navigate(Destination.Challenge(challengeId)))
        }
    }
}

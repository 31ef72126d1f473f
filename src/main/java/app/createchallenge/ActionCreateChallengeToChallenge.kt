/*
 * Describes a navigation from the create-challenge screen to a challenge screen, carrying the
 * challenge id as the only argument.
 */
package app.createchallenge

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.app.R

data class ActionCreateChallengeToChallenge(val challengeId: String) :
    NavDirections {
    override val actionId: Int
        get() = R.id.action_create_challenge_to_challenge

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // A new Bundle is built on every read of arguments, keyed by "challenge_id".
            result.putString("challenge_id", challengeId)
            return result
        }
}

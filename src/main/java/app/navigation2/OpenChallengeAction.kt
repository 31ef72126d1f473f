/*
 * Navigates to a challenge, passing its id under the "challenge_id" key, which
 * ChallengeNavArgs.fromBundle requires to be present and non-null.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class OpenChallengeAction(
  public val challengeId: String,
) : NavDirections {
  public override val actionId: Int
    get() = R.id.action_open_challenge

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("challenge_id", this.challengeId)
      return result
    }
}

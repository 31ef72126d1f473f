/*
 * Navigation directions for the global accept-challenge-onboarding action, carrying an optional
 * challenge id.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalAcceptChallengeOnBoarding(
  val `challengeId`: String?,
) : NavDirections {
  override val actionId: Int = R.id.action_global_acceptChallengeOnBoarding
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // A null challengeId is still stored under the key.
      result.putString("challengeId", this.`challengeId`)
      return result
    }
}

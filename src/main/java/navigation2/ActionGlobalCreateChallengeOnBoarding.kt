/*
 * Navigation directions for the global create-challenge-onboarding action, with one flag that
 * defaults to false.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalCreateChallengeOnBoarding(
  val `onlyInfoMode`: Boolean = false,
) : NavDirections {
  override val actionId: Int = R.id.action_global_createChallengeOnBoarding
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // Stored under the snake_case key "only_info_mode".
      result.putBoolean("only_info_mode", this.`onlyInfoMode`)
      return result
    }
}

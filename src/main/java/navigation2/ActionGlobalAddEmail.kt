/*
 * Navigation directions for the global add-email action, passing two flags that both default to
 * false.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalAddEmail(
  val `isExternalFlow`: Boolean = false,
  val `isTwoFa`: Boolean = false,
) : NavDirections {
  override val actionId: Int = R.id.action_global_addEmail
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The bundle keys are snake_case, not the property names.
      result.putBoolean("is_external_flow", this.`isExternalFlow`)
      result.putBoolean("is_two_fa", this.`isTwoFa`)
      return result
    }
}

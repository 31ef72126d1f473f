/*
 * Navigation directions for the global enable-two-fa-by-email action, with one flag that defaults
 * to false.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalEnableTwoFaByEmail(
  val `isExternalFlow`: Boolean = false,
) : NavDirections {
  override val actionId: Int = R.id.action_global_enableTwoFaByEmail
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // Uses the same key as the add-email and password-validation directions.
      result.putBoolean("is_external_flow", this.`isExternalFlow`)
      return result
    }
}

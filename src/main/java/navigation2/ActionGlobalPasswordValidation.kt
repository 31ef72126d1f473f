/*
 * Navigation directions for the global password-validation action, with two flags that both
 * default to false.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalPasswordValidation(
  val `isExternalFlow`: Boolean = false,
  val `editMode`: Boolean = false,
) : NavDirections {
  override val actionId: Int = R.id.action_global_passwordValidation
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("is_external_flow", this.`isExternalFlow`)
      // Both flags are always written, so a receiver finds the keys even when the values are
      // false.
      result.putBoolean("edit_mode", this.`editMode`)
      return result
    }
}

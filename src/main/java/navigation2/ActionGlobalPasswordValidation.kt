package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle

/**
 * Both flags default to false and are always written, even when false.
 */
data class ActionGlobalPasswordValidation(
  val `isExternalFlow`: Boolean = false,
  val `editMode`: Boolean = false,
) : NavDirections {
  override val actionId: Int = 2131361883
  override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("is_external_flow", this.`isExternalFlow`)
      result.putBoolean("edit_mode", this.`editMode`)
      return result
    }
}

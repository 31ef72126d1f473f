/*
 * Navigation directions for the global force-update action, with a soft-update flag that defaults
 * to false.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalForceUpdate(
  val `isSoftUpdate`: Boolean = false,
) : NavDirections {
  override val actionId: Int = R.id.action_global_forceUpdate
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The key is camelCase, unlike the snake_case keys in most sibling directions.
      result.putBoolean("isSoftUpdate", this.`isSoftUpdate`)
      return result
    }
}

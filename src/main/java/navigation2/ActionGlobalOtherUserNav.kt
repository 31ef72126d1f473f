/*
 * Navigation directions for the global other-user action, carrying one user id.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import us.calrivo.R

data class ActionGlobalOtherUserNav(
  val `userId`: String,
) : NavDirections {
  override val actionId: Int = R.id.action_global_otherUserNav
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // The key "user_id" differs from the property name.
      result.putString("user_id", this.`userId`)
      return result
    }
}

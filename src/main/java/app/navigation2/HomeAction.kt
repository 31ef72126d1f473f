/*
 * Describes navigation home with two flags, both false unless given, written into the Bundle under
 * snake_case keys.
 */
package app.navigation2

import us.calrivo.app.R
import android.os.Bundle
import androidx.navigation.NavDirections

public data class HomeAction(
  public val isAccountDeleted: Boolean = false,
  public val showAppRate: Boolean = false,
) : NavDirections {
  /**
   * Evaluated once when the object is built rather than on each read.
   */
  public override val actionId: Int = R.id.action_home

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putBoolean("is_account_deleted", this.isAccountDeleted)
      result.putBoolean("show_app_rate", this.showAppRate)
      return result
    }
}

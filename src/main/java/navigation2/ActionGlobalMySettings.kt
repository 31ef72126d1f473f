/*
 * Navigation directions for the global my-settings action, carrying a ProfileSettingsNavAction
 * that defaults to None. The bundle is built on each read, choosing parcelable or serializable
 * storage from the argument's type.
 */
package navigation2

import androidx.navigation.NavDirections
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction
import us.calrivo.R

data class ActionGlobalMySettings(
  val `settingsNavActions`: ProfileSettingsNavAction = ProfileSettingsNavAction.None,
) : NavDirections {
  override val actionId: Int = R.id.action_global_mySettings
  override val arguments: Bundle
    get() {
      val result = Bundle()
      // Parcelable is tried first, so it wins when both interfaces apply.
      if (Parcelable::class.java.isAssignableFrom(ProfileSettingsNavAction::class.java)) {
        result.putParcelable("settings_nav_actions", this.settingsNavActions as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProfileSettingsNavAction::class.java)) {
        // No else branch: if neither interface applies, the bundle comes back without
        // "settings_nav_actions" and nothing is thrown.
        result.putSerializable("settings_nav_actions", this.settingsNavActions as Serializable)
      }
      return result
    }
}

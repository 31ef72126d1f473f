/*
 * Describes navigation to the settings screen. It carries one ProfileSettingsNavAction under
 * "settings_nav_actions", and that action defaults to None when none is given.
 */
package app.navigation3

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

data class OpenSettingsArgs(val settingsNavActions: ProfileSettingsNavAction = ProfileSettingsNavAction.None) : NavDirections {
    override val actionId = us.calrivo.app.R.id.open_settings
    /**
     * The Bundle is rebuilt on each read. Parcelable storage is tried before Serializable, so it
     * wins when the type implements both.
     */
    override val arguments: Bundle
        get() = android.os.Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(ProfileSettingsNavAction::class.java)) {
                putParcelable("settings_nav_actions", this@OpenSettingsArgs.settingsNavActions as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProfileSettingsNavAction::class.java)) {
                putSerializable("settings_nav_actions", this@OpenSettingsArgs.settingsNavActions)
            }
        }

    /**
     * The text starts with "OpenSettings", not the class name, so logs show the action name.
     */
    override fun toString() = "OpenSettings(settingsNavActions=$settingsNavActions)"
}

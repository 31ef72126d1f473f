/*
 * Navigation arguments for the profile settings screen, holding one ProfileSettingsNavAction that
 * defaults to None. fromBundle rebuilds them from a Bundle.
 */
package app.profile.settings

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import app.ui.text.ComponentHelpers
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

data class ProfileSettingsScreenArgs(val settingsNavActions: ProfileSettingsNavAction = ProfileSettingsNavAction.None) : NavArgs {
    /**
     * The text names the screen file's class rather than this class name.
     */
    override fun toString(): String { return "MyProfileSettingsScreenKt\$" + "MyProfileSettingsScreenArgs(settingsNavActions=" + settingsNavActions + ")" }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileSettingsScreenArgs {
            // If the key is absent, the default None is kept, so a screen opened without arguments
            // still gets valid args.
            var action: ProfileSettingsNavAction = ProfileSettingsNavAction.None
            // The key is read only when the helper reports it present. A type that is neither
            // Parcelable nor Serializable throws UnsupportedOperationException. A key that is
            // present but holds null throws IllegalArgumentException instead of falling back to
            // None.
            if (ComponentHelpers.hasKeyWithLoader(bundle, "bundle", ProfileSettingsScreenArgs::class.java, "settings_nav_actions")) { if (!(Parcelable::class.java).isAssignableFrom(ProfileSettingsNavAction::class.java) && !(Serializable::class.java).isAssignableFrom(ProfileSettingsNavAction::class.java)) throw UnsupportedOperationException((((ProfileSettingsNavAction::class.java).name + " must implement Parcelable or Serializable or must be an Enum."))); else action = bundle.get("settings_nav_actions") as ProfileSettingsNavAction? ?: throw IllegalArgumentException("Argument \"settings_nav_actions\" is marked as non-null but was passed a null value.") }
            return ProfileSettingsScreenArgs(action)
        }
    }

}

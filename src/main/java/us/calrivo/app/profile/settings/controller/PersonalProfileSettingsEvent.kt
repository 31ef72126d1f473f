/*
 * Declares the one-shot signals the profile settings screen reacts to: moves to other screens, the
 * outcomes of logging out, a request to confirm logging out, and a message given by string
 * resource.
 */
package us.calrivo.app.profile.settings.controller

import androidx.annotation.StringRes

/** One-shot events of the profile settings screen; the view model makes them from the settings store's effects. */
sealed class PersonalProfileSettingsEvent {
    object Close : PersonalProfileSettingsEvent()
    object OpenAbout : PersonalProfileSettingsEvent()
    object LoggedOut : PersonalProfileSettingsEvent()
    object OpenHome : PersonalProfileSettingsEvent()
    object LogOutError : PersonalProfileSettingsEvent()
    object OpenTransactions : PersonalProfileSettingsEvent()
    object ConfirmLogOut : PersonalProfileSettingsEvent()
    /**
     * ShowMessage is the only event that carries data; as a data class, two instances with the
     * same resource id are equal.
     */
    data class ShowMessage(@StringRes val messageRes: Int) : PersonalProfileSettingsEvent()
    object LogOutNetworkError : PersonalProfileSettingsEvent()
    object OpenManageAccount : PersonalProfileSettingsEvent()
    object OpenTwoFa : PersonalProfileSettingsEvent()
    object OpenPinCreated : PersonalProfileSettingsEvent()
}

/*
 * One-off effects that the settings screen emits: navigation targets, dialogs and messages.
 * Because the interface is sealed, a `when` over it must cover every case, so adding an effect
 * makes exhaustive handlers fail to compile until they handle it. Only OpenLogoutDialog,
 * OpenAddPayment and ShowCommonError carry data.
 */
package app.settings

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface ProfileSettingsEffect : UiEffect {
    data class OpenLogoutDialog(val userName: String) : ProfileSettingsEffect

    data object ShowLogoutError : ProfileSettingsEffect

    data object NavigateBack : ProfileSettingsEffect

    data object OpenAbout : ProfileSettingsEffect

    data object OpenContentRegion : ProfileSettingsEffect

    data object OpenTwoFA : ProfileSettingsEffect

    data object OpenManageAccount : ProfileSettingsEffect

    data class OpenAddPayment(val link: String) : ProfileSettingsEffect

    data object LogOut : ProfileSettingsEffect

    /**
     * Only network failures fit here; other CommonException kinds cannot be wrapped.
     */
    data class ShowCommonError(
        val error: CommonException.NetworkException,
    ) : ProfileSettingsEffect

    data object ShowPinChangedMessage : ProfileSettingsEffect

    data object ShowTwoFaPasswordChangedMessage : ProfileSettingsEffect

    data object ShowTwoFaPasswordDisabledMessage : ProfileSettingsEffect

    data object OpenPinCreationSuccess : ProfileSettingsEffect

    data object GoHome : ProfileSettingsEffect

    data object OpenProfileLoginScreen : ProfileSettingsEffect
}

/*
 * Defines a fixed set of eighteen screen identifiers that have no data or behaviour, so callers
 * compare or switch on the constants directly.
 */
package us.calrivo.support.controller

enum class SupportScreenSource {
    AuthMethodSelection,
    RequestCodeByEmail,
    ConfirmCodeByEmail,
    RequestCodeByPhone,
    ConfirmCodeByPhone,
    AuthGender,
    AuthAge,
    TFAChangePassword,
    TFAPasswordCheck,
    TFADisable,
    Challenge,
    ImportWallet,
    SettingsDeleteAccount,
    Settings,
    InternalWallet,
    Earn,
    ForceUpdate,
    AskPhone
}

/*
 * Six constants with no fields or behaviour; None is an ordinary constant like the rest.
 */
package us.calrivo.ui.entity.navigation

enum class ProfileSettingsNavAction {
    PinCreated,
    PinChanged,
    PasswordChanged,
    TwoFADisabled,
    PhoneAdded,
    None,
}

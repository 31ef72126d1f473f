/*
 * A closed set of six events: four data-free singletons, one carrying an editMode flag and one a
 * url string. A when over them can therefore be exhaustive.
 */
package app.onboarding3

sealed interface SessionEvents {
    data class OpenPinCodeScreen(val editMode: Boolean) : SessionEvents
    object TwoFASettingsActionDisable : SessionEvents
    data class OpenOnboarding(val url: String) : SessionEvents
    object TwoFASettingsActionConfirm : SessionEvents
    object TwoFASettingsActionClose : SessionEvents
    object CloseEvent : SessionEvents
}

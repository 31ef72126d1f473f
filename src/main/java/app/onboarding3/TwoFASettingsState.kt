/*
 * An immutable UiState2 holding two flags, a PinState and a screen name; changes are made through
 * the data class copy function.
 */
package app.onboarding3

import app.mvi.UiState2
import us.calrivo.twofa.controller.settings.PinState

data class TwoFASettingsState(
    val isCardsBound: Boolean,
    val is2FAEnabled: Boolean,
    val pinState: PinState,
    val screenName: String
) : UiState2

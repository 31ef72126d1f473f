package app.twofa.contract

import app.mvi.UiState2
import us.calrivo.twofa.controller.settings.PinState

/**
 * State of the two-factor settings screen: whether cards are bound, whether a PIN is enabled and
 * which PIN action the screen offers.
 */
data class BrateNexInfo(
    val isCardsBound: Boolean = false,
    val isPinEnabled: Boolean = false,
    val pinState: PinState = PinState.NoTwoFa,
) : UiState2

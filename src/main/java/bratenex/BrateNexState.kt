/*
 * Data-class UiState holding password input, proceed button state, a nullable password error and
 * screen name; copy() produces updated states.
 */
package bratenex

import eventing.UiState
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

data class BrateNexState(
    val passwordInputState: PasswordInputState,
    val proceedButtonState: ButtonState,
    val passwordError: PasswordError?,
    val screenName: String
): UiState

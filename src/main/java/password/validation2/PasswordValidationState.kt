/*
 * Immutable screen state holding the input field, the proceed button state, an error that is null
 * when cleared, and the screen name.
 */
package password.validation2

import app.mvi.UiState2
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

data class PasswordValidationState(
    val passwordInputState: PasswordInputState,
    val proceedButtonState: ButtonState,
    val passwordError: PasswordError?,
    val screenName: String,
) : UiState2

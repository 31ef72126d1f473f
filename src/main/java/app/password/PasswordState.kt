/*
 * Immutable password screen state; each change is a new instance made with copy.
 */
package app.password

import eventing.UiState
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

internal data class PasswordState(
    val passwordInputState: PasswordInputState,
    val proceedButtonState: ButtonState,
    val passwordError: PasswordError?,
    val isCloseAuthAlertShown: Boolean,
    val screenName: String,
) : UiState {
    /**
     * Marks the input as errored, disables the proceed button and stores the reason, leaving the
     * alert flag and screenName unchanged.
     */
    fun withPasswordError(reason: PasswordError) =
        copy(
            passwordInputState = passwordInputState.copy(isError = true),
            proceedButtonState = ButtonState.DISABLED,
            passwordError = reason,
        )
}

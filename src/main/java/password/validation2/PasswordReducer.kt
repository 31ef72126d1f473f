/*
 * Pure reducer that builds each new validation state from the current one via copy, changing only
 * the fields the action affects.
 */
package password.validation2

import us.calrivo.ui.entity.button.ButtonState

class PasswordReducer :
    (PasswordValidationState, PasswordAction) -> PasswordValidationState {

    override fun invoke(
        currentState: PasswordValidationState,
        newAction: PasswordAction,
    ): PasswordValidationState = when (newAction) {
        is PasswordAction.PasswordChanged -> {
            // Typing clears any earlier error. The button is active only for non-empty text: ""
            // disables it, while "a" enables it.
            currentState.copy(
                passwordInputState = currentState.passwordInputState.copy(text = newAction.text),
                proceedButtonState = if (newAction.text.isNotEmpty()) ButtonState.ACTIVE else ButtonState.DISABLED,
                passwordError = null
            )
        }

        is PasswordAction.PasswordValidationFailed -> {
            // Keeps the typed text but disables the button until the next PasswordChanged.
            currentState.copy(
                proceedButtonState = ButtonState.DISABLED,
                passwordError = newAction.error
            )
        }
    }
}

/*
 * Computes the next email sign-in state from the current state and one action, and returns a copy
 * in which only the affected fields change. For typed text, the injected predicate decides both
 * whether the login button is enabled and how the field's validation is set. The text itself is
 * stored together with that validation.
 */
package auth.email

import app.debounce.StringPredicate
import textinput.EmailValidation
import us.calrivo.ui.entity.button.ButtonState

internal class AuthEmailReducer(
    private val emailValidator: StringPredicate
) : (AuthEmailState, AuthEmailAction) -> AuthEmailState {

    override fun invoke(currentState: AuthEmailState, newAction: AuthEmailAction): AuthEmailState = 
        when (newAction) {

            is AuthEmailAction.FieldErrorUpdate -> {
                currentState.copy(
                    authEmailError = newAction.errorType
                )
            }

            is AuthEmailAction.InputAuthEmail -> {

                // The predicate runs twice on the same text, so it must give the same answer both
                // times for the button and the field to agree.
                val loginBtnState = if (emailValidator.accepts(newAction.text)) {
                    ButtonState.ACTIVE
                } else {
                    ButtonState.DISABLED
                }

                // An accepted text gives ACTIVE with EmailField, and a rejected one gives DISABLED
                // with Invalid.
                val validEmailField = if (emailValidator.accepts(newAction.text)) {
                    EmailValidation.EmailField(false)
                } else {
                    EmailValidation.Invalid(false)
                }

                currentState.copy(
                    loginButtonState = loginBtnState,
                    emailInputState = currentState.emailInputState.withValidation(
                        validation = validEmailField,
                        text = newAction.text
                    )
                )
            }

            is AuthEmailAction.Loading -> {
                // Sets the button directly, overriding whatever the last typed text chose until
                // the next text input.
                currentState.copy(loginButtonState = newAction.buttonState)
            }
        }

}

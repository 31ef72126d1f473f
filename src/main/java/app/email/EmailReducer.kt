/*
 * A pure reducer that maps an email-input action to the next screen state. It validates the typed
 * text, stores it in the form state and keeps the screen name.
 */
package app.email

import app.debounce.StringPredicate
import us.calrivo.ui.entity.button.ButtonState

class EmailReducer(
    private val emailValidator: StringPredicate,
) : (EnterEmailState, EmailAction) -> EnterEmailState {
    override fun invoke(
        currentState: EnterEmailState,
        newAction: EmailAction,
    ): EnterEmailState = when (newAction) {
        is EmailAction.InputEmail -> {
            val email = newAction.email
            // The button state is recomputed on every input, so deleting characters can disable
            // the button again.
            val buttonState = if (emailValidator.accepts(email)) ButtonState.ACTIVE else ButtonState.DISABLED
            EnterEmailState(
                sendCodeButtonState = buttonState,
                emailInputState = currentState.emailInputState.updateText(email),
                screenName = currentState.screenName,
            )
        }
    }
}

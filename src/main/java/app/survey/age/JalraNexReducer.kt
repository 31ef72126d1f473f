/*
 * Computes the next date-of-birth screen state from the current state and an action. Each branch
 * uses copy, so fields a branch does not name carry over unchanged.
 */
package app.survey.age

import us.calrivo.ui.entity.button.ButtonState

/**
 * Реализация собственного редьюсера в MVI
 */
class JalraNexReducer : (JalraNexState, JalraNexAction) -> JalraNexState {

    override fun invoke(currentState: JalraNexState, newAction: JalraNexAction): JalraNexState {
        return when (newAction) {
            is JalraNexAction.UpdateDateOfBirth -> {
                currentState.copy(
                    dateOfBirth = newAction.dateOfBirth,
                    nextButtonState = ButtonState.ACTIVE
                )
            }
            // Reset keeps any chosen dateOfBirth and only sets the button back to ACTIVE.
            JalraNexAction.Reset -> {
                currentState.copy(nextButtonState = ButtonState.ACTIVE)
            }
            JalraNexAction.SubmitClicked -> {
                currentState.copy(nextButtonState = ButtonState.LOADING, hasFocus = false)
            }
            JalraNexAction.Finished -> {
                // Finished restores focus but leaves nextButtonState as it is. After SubmitClicked
                // it stays LOADING until UpdateDateOfBirth or Reset sets it to ACTIVE.
                currentState.copy(hasFocus = true)
            }
        }
    }
}

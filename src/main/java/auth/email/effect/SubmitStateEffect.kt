/*
 * Turns each typed email input into a trimmed state update, then resets the field error to NONE.
 */
package auth.email.effect

import auth.email.AuthEmailAction
import auth.email.AuthEmailState
import auth.email.InputAuthEmail
import app.mvi.Action
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.auth.email.controller.login.AuthEmailError

internal class SubmitStateEffect(private val stateUpdater: ActionDispatcher<AuthEmailState, AuthEmailAction>) : SideEffect<InputAuthEmail> {
    override suspend fun handle(action: InputAuthEmail) {
        action.let {
            AuthEmailAction.InputAuthEmail(it.text.trim()).also(stateUpdater::dispatch)
            // This runs after the text update, so an error left from earlier text is cleared once
            // the user edits.
            stateUpdater.dispatch(sideAction = AuthEmailAction.FieldErrorUpdate(errorType = AuthEmailError.NONE))
        }
    }
}

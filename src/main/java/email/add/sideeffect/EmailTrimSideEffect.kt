package email.add.sideeffect

import app.email.EmailAction
import app.email.InputEmail as EmailInputAction
import app.email.EnterEmailState as EmailState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

/**
 * Trims leading and trailing whitespace from the entered email before it is stored in the state.
 */
class EmailTrimSideEffect(
    val stateUpdater: ActionDispatcher<EmailState, EmailAction>,
) : SideEffect<EmailInputAction> {
    override suspend fun handle(action: EmailInputAction) {
        stateUpdater.dispatch(
            sideAction = EmailAction.InputEmail(
                email = action.email.trim(),
            )
        )
    }
}

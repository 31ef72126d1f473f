/*
 * No-argument callback over a store sender: mode 0 sends ScreenOpened, and any other mode sends
 * EmailAuthDoneAction.
 */
package auth.eventhandler

import app.store.StoreLambda
import auth.email.EmailAuthDoneAction
import auth.screen.ScreenOpened

class SendActionLambda(
    val sendAction: StoreLambda,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> sendAction.invoke(ScreenOpened)
            else -> sendAction.invoke(EmailAuthDoneAction)
        }
    }
}

/*
 * Turns a store sender into a no-argument callback whose mode picks the action: 0 sends back, 1
 * confirms a dialog, any other closes the sheet.
 */
package auth.eventhandler

import app.store.StoreLambda
import auth.screen.Back as BackPressed
import dialog.DialogAction
import sheet.SheetAction

class AgreementSendLambda(
    val sendAction: StoreLambda,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> sendAction.invoke(BackPressed)
            1 -> sendAction.invoke(DialogAction.Confirm)
            else -> sendAction.invoke(SheetAction.Close)
        }
    }
}

/*
 * Sends one fixed store action, chosen by kind. Kind 0 confirms an unblock, and any other kind
 * sends the default screen action.
 */
package app.di9

import app.store.StoreLambda
import app.update.ScreenAction
import profile.otheruser.UnblockOtherUserConfirmed

class SendEventLambda(private val sendAction: StoreLambda, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> sendAction(UnblockOtherUserConfirmed)
            else -> sendAction(ScreenAction.DefaultScreenAction)
        }
    }
}

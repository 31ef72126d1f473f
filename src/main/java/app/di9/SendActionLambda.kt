/*
 * Turns a kind number into a fixed action sent to the store when invoked. Kind 0 is the profile
 * reload used as a snackbar retry.
 */
package app.di9

import app.modules.DismissClick
import app.settings.BackClick
import app.store.StoreLambda
import app.support.SupportAction
import email.verification.confirmation.ScreenStopped
import profile.otheruser.LoadOtherUser

class SendActionLambda(private val sendAction: StoreLambda, private val kind: Int) :
    () -> Unit {
    override fun invoke() { when (kind) {
        0 -> sendAction(LoadOtherUser)
        1 -> sendAction(ScreenStopped)
        2 -> sendAction(BackClick)
        3 -> sendAction(SupportAction.OpenSupport)
        else -> sendAction(DismissClick)
    } }
}

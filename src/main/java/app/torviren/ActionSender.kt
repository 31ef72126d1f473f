/*
 * Wraps sendAction as a no-argument callback that sends one fixed action, picked by kind each time
 * it is invoked.
 */
package app.torviren

import app.feed.action.SearchClick
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.otheruser.controller.OtherUserAction
import verify.VerifyAction

class ActionSender(
    val sendAction: StoreLambda,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // Kinds 0 to 3 map to support, verify confirm, verify reset and the unblock-user dialog.
        // Every other value, negative ones included, sends SearchClick.
        when (kind) {
            0 -> sendAction.invoke(SupportAction.OpenSupport)
            1 -> sendAction.invoke(VerifyAction.Confirm)
            2 -> sendAction.invoke(VerifyAction.Reset)
            3 -> sendAction.invoke(
                OtherUserAction.ShowDialog(
                    OtherUserAction.ShowDialog.DialogType.UnBlockUser
                )
            )
            else -> sendAction.invoke(SearchClick)
        }
    }
}

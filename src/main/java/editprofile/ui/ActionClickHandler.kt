package editprofile.ui

import app.modules.Paging
import app.paging.PagingAction
import app.store.StoreLambda
import editprofile.EditProfileEvent
import twofa.password.PasswordTextAction
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog
import us.calrivo.webview.ui.sendWebViewAction

// Click callback that forwards a fixed action to sendAction; kind selects the action.
class ActionClickHandler(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : () -> Unit {
    /**
     * Any kind outside 0..3, including negatives, falls through to the password cancel action.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction(EditProfileEvent.OnBioClicked)
            }

            1 -> {
                // Kind 1 delegates to sendWebViewAction instead of sending one action directly.
                sendWebViewAction(sendAction)
            }

            2 -> {
                val action = Paging(PagingAction.GetMore)
                sendAction(action)
            }

            3 -> {
                val action = ShowDialog(ShowDialog.DialogType.ReportUser)
                sendAction(action)
            }

            else -> {
                sendAction(PasswordTextAction.CancelClicked)
            }
        }
    }
}

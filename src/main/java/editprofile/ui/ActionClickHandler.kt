package editprofile.ui

import app.modules.Paging
import app.paging.PagingAction
import app.store.StoreLambda
import editprofile.EditProfileEvent
import twofa.password.PasswordTextAction
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog

// Click callback that forwards a fixed action to sendAction; kind selects the action.
class ActionClickHandler(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : () -> Unit {
    /**
     * Kind 1 and any kind outside 0..3, including negatives, fall through to the password cancel action.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction(EditProfileEvent.OnBioClicked)
            }

            // Kind 1 (the web view action helper) had no caller and was dropped; it falls through to else.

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

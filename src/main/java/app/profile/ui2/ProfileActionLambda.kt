package app.profile.ui2

import app.password3.PasswordAction
import app.store.StoreLambda
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog

// One class serves several send-action callbacks; id picks the action that is sent.
class ProfileActionLambda(
    private val sendAction: StoreLambda,
    private val id: Int,
) : () -> Unit {

    override fun invoke() {
        // Id 0 sends the block-user dialog action; every other id sends the strengthen-dialog
        // visibility action.
        when (id) {
            0 -> sendAction(ShowDialog(ShowDialog.DialogType.BlockUser))
            else -> sendAction(PasswordAction.ChangeStrengthenPasswordDialogVisibility)
        }
    }

}

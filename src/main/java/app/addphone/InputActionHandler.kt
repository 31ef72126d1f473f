package app.addphone

import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.store.StoreLambda
import profile.otheruser.BlockOtherUserConfirmed
import us.calrivo.R

// kind 1 fills the block confirmation dialog of the other user's profile
class InputActionHandler(
    private val sendAction: StoreLambda, private val kind: Int,
) : (AlertDialogFragment.Builder) -> Unit {

    override fun invoke(builder: AlertDialogFragment.Builder) {
        when (kind) {
            1 -> builder.run {
                // Cancel first, then the confirm button that sends the block back to the store.
                setTitleRes(R.string.block_user_alert_title)
                addButtonRes(R.string.sign_out_alert_negative_button, CommonDialogContent())
                addButtonRes(R.string.block_user_alert_confirm_button, { sendAction(BlockOtherUserConfirmed) })
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

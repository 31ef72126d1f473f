/*
 * Maps one integer kind to one of two behaviours, chosen once in the constructor, so a single
 * class can serve as a callback that takes an argument. The argument's type depends on the kind:
 * kind 0 needs an AlertDialogFragment.Builder to fill in, and any other kind needs a String. Both
 * paths end in sendAction.
 */
package app.di9

import app.alerts.AlertDialogFragment
import app.alerts.CommonDialogContent
import app.store.StoreLambda
import email.verification.confirmation.UpdateCode as CodeChanged
import profile.otheruser.UnblockOtherUserConfirmed
import us.calrivo.R

// kind 0 fills the unblock confirmation dialog, any other kind forwards the typed code
class ClickSendLambda(
    private val sendAction: StoreLambda, private val kind: Int,
) : (Any?) -> Unit {
    /**
     * A wrong argument type for the kind fails with a ClassCastException here rather than being
     * ignored.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                (it as AlertDialogFragment.Builder).run {
                    setTitleRes(R.string.unblock_user_alert_title)
                    // The cancel button reuses the sign-out alert's negative label, and
                    // CommonDialogContent handles its tap.
                    addButtonRes(R.string.sign_out_alert_negative_button, CommonDialogContent())
                    // The lambda runs only on a tap, so building the dialog sends nothing.
                    addButtonRes(
                        R.string.unblock_user_alert_confirm_button,
                        { sendAction(UnblockOtherUserConfirmed) },
                    )
                }
            }

            else -> sendAction(CodeChanged(it as String))
        }
    }
}

package app.cards

import android.content.Context
import app.alerts.AlertDialogFragment
import app.createchallenge.LinkDialogKeyListener
import menu.ActionCallback
import app.payments.PaymentEvent
import app.twofa.ui.TwoFaCancelAction
import twofa.ui.TwoFaDialogAction
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.entity.verification.VerificationMethod

// Dialog builder callbacks; [index] selects which dialog is configured.
class DialogLambda(
    val first: Any?,
    val index: Int,
    val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // The builder cast runs before the index is checked, so every branch requires an
        // AlertDialogFragment.Builder.
        val it = obj as AlertDialogFragment.Builder
        return when (index) {
            0 -> {
                it.setTitleRes(R.string.open_link_alert_title)
                it.setTextLink(R.string.open_link_alert_message)
                val openCustomTab = first as Function1<*, *>
                val event = second as PaymentEvent
                // SendUserActionLambda index 0 expects the event as value and the callback second,
                // the reverse of this constructor's order.
                it.addButtonRes(android.R.string.ok, SendUserActionLambda(0, event, openCustomTab))
                Unit
            }
            1 -> {
                val context = first as Context
                val verificationMethod = second as VerificationMethod
                it.setTitleRes(R.string.dialog_resend_code_title)
                it.setTextLink(R.string.dialog_resend_code_text)
                it.addButtonRes(R.string.resend_code_cancel_button, TwoFaCancelAction(0))
                it.addButtonRes(R.string.btn_resend, TwoFaDialogAction(context, 0, verificationMethod))
                Unit
            }
            else -> {
                val fragment = first as CreateChallengeFragment
                val link = second as String
                it.setTitleRes(R.string.open_link_alert_title)
                it.setTextLink(R.string.open_link_alert_message)
                // This dialog cannot be dismissed by back or outside tap; only the button or the
                // key listener closes it.
                it.cancelable = false
                // ActionCallback with index 3 receives the fragment and the link to open.
                it.addButtonRes(android.R.string.ok, ActionCallback(fragment, 3, link))
                it.keyListener = LinkDialogKeyListener()
                Unit
            }
        }
    }
}

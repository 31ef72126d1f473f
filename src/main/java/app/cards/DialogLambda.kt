package app.cards

import android.content.Context
import app.alerts.AlertDialogFragment
import app.payments.PaymentEvent
import us.calrivo.R

// Dialog builder callbacks; [index] selects which dialog is configured.
class DialogLambda(
    val first: Any?,
    val index: Int,
    val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // The builder cast runs before the index is checked, so every branch requires an
        // AlertDialogFragment.Builder.
        val builder = obj as AlertDialogFragment.Builder
        return when (index) {
            0 -> {
                builder.setTitleRes(R.string.open_link_alert_title)
                builder.setTextLink(R.string.open_link_alert_message)
                val openCustomTab = first as Function1<*, *>
                val event = second as PaymentEvent
                // SendUserActionLambda index 0 expects the event as value and the callback second,
                // the reverse of this constructor's order.
                builder.addButtonRes(android.R.string.ok) { SendUserActionLambda(0, event, openCustomTab).invoke() }
                Unit
            }
            // Kinds 1 (resend-code dialog) and 2 (challenge payment link) were dropped: nothing
            // constructs them and their button actions exist nowhere.
            else -> throw IllegalArgumentException("unknown kind $index")
        }
    }
}

package app.dialogs

import app.alerts.AlertDialogFragment
import app.payments.PaymentMethodAction
import app.store.StoreLambda
import us.calrivo.R

/**
 * Dialog builder callbacks that answer through [sendAction]; [kind] selects the dialog.
 * Kind 1 tells that a card was added; its button reloads the payment methods so the new card shows.
 */
class SendActionDialogLambda(
    val kind: Int,
    val sendAction: StoreLambda,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val builder = obj as AlertDialogFragment.Builder
        return when (kind) {
            1 -> {
                builder.setTitleRes(R.string.alert_add_card_success_title)
                builder.setTextLink(R.string.alert_add_card_success_message)
                builder.addButtonRes(android.R.string.ok) { sendAction.invoke(PaymentMethodAction.Load) }
                Unit
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

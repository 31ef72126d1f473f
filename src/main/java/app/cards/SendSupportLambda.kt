/*
 * Sends one fixed action to the store per index. Kind 0 sends PaymentMethodAction.Load, 1 cancels
 * authorization, 2 picks Telegram as the support method, and any other index opens support.
 */
package app.cards

import auth.pincode2.OnCancelAuthorizationClicked
import app.payments.PaymentMethodAction
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.support.domain.SupportMethodEntity

// Callbacks that send a fixed action to [sendAction]; [index] selects which one runs.
class SendSupportLambda(
    val sendAction: StoreLambda,
    val index: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                // The payment event handler passes this kind to the common-error handler, so that
                // path sends the load action.
                sendAction.invoke(PaymentMethodAction.Load)
                Unit
            }
            1 -> {
                sendAction.invoke(OnCancelAuthorizationClicked)
                Unit
            }
            2 -> {
                sendAction.invoke(SupportAction.SupportMethodClick(SupportMethodEntity.TELEGRAM))
                Unit
            }
            else -> {
                sendAction.invoke(SupportAction.OpenSupport)
                Unit
            }
        }
    }
}

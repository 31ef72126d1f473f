/*
 * Turns a store callback and an integer kind into a no-argument callback that sends one action: 0
 * sends Load, 1 sends Initialize, and any other value sends Back.
 */
package app.cards

import app.payments.PaymentMethodAction
import app.store.StoreLambda
import auth.screen.Back

class SendActionLambda2(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction.invoke(PaymentMethodAction.Load)
            }
            1 -> {
                sendAction.invoke(PaymentMethodAction.Initialize)
            }
            else -> {
                sendAction.invoke(Back)
            }
        }
    }
}

/*
 * Callback whose index picks the job: 0 pops the PaymentFragment's back stack, and any other index
 * runs the DeferredAction target.
 */
package payment

import app.extensions.popBackStackSafely
import app.ui.DeferredAction
import us.calrivo.app.payment.PaymentFragment

class PaymentLambda(
    val index: Int,
    val target: Any,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> (target as PaymentFragment).popBackStackSafely()
            else -> (target as DeferredAction).invoke()
        }
    }
}

/*
 * Zero-argument callback that builds an action from a captured state object and sends it through
 * the store lambda. markerKind 1 confirms deleting the payment method opened in the event, and any
 * other kind requests password validation.
 */
package app.callbacks

import password.validation2.PasswordEvent
import password.validation2.PasswordValidationState
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.store.StoreLambda

internal class SendStateActionThunk(private val markerKind: Int, private val sendAction: StoreLambda, private val state: Any?) : () -> kotlin.Unit {
    override fun invoke() {
        kotlin.run {
            when(markerKind) {
                1 -> {
                    sendAction.invoke(PaymentMethodAction.ConfirmDeletePaymentMethod((this.state as PaymentEvent.OpenPaymentItem).id))
                }
                else -> {
                    // The password text is read when the callback runs, not when it is built.
                    val validationState = this.state as PasswordValidationState
                    sendAction.invoke(PasswordEvent.ValidationRequested((validationState.passwordInputState.text)))
                }
            }
        }
    }
}

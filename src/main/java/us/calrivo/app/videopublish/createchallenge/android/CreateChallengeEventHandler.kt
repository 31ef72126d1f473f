/*
 * Adapts payment results into actions on CreateChallengeFragment. A cancelled auth pops the back
 * stack, a selected payment method is dispatched to the fragment's view model, and an add-payment
 * result navigates to a payment destination built from its link.
 */
package us.calrivo.app.videopublish.createchallenge.android

import app.extensions.navigateTo
import app.navigation2.ToPaymentAction
import app.payments.PaymentResult
import challenge.state.CreateCampaignAction
import us.calrivo.coreui.extension.popBackStack

internal class CreateChallengeEventHandler(
    private val receiver: CreateChallengeFragment,
) : (PaymentResult) -> Unit {
    override fun invoke(event: PaymentResult) {
        when (event) {
            PaymentResult.AuthCancelled ->
                receiver.popBackStack()
            is PaymentResult.PaymentMethodSelected -> {
                receiver.viewModel.dispatch(CreateCampaignAction.SetPaymentMethod(event.paymentMethod))
            }
            is PaymentResult.AddPayment -> {
                val action = ToPaymentAction(event.link)
                receiver.navigateTo(action)
            }
        }
    }
}

/*
 * Turns payment outcomes from the shared PaymentObserver into one-off UI events while Initialize
 * is handled. The handler collects the status flow for as long as that flow runs. It sends a
 * success dialog or an error event only during card adding, then writes NONE back to the shared
 * observer.
 */
package app.paymentmethod.sideeffect

import app.payments.PaymentEvent
import app.payments.PaymentObserver
import app.payments.PaymentMethodAction
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.paymentmethod.controller.PaymentStatus
import us.calrivo.paymentmethod.controller.PaymentType

class InitializeSideEffect(
    private val eventDispatcher: EffectHandler<PaymentEvent>,
): SideEffect<PaymentMethodAction.Initialize> {
    override suspend fun handle(action: PaymentMethodAction.Initialize) = PaymentObserver
        .statusFlow
        .collect { status: PaymentStatus ->
            if(PaymentObserver.paymentType != PaymentType.ADD_CARD) return@collect

            when(status) {
                PaymentStatus.SUCCESS -> eventDispatcher.handleEffect(PaymentEvent.ShowAddSuccessDialog)
                PaymentStatus.ERROR -> eventDispatcher.handleEffect(PaymentEvent.ShowAddError)
                PaymentStatus.NONE -> Unit
            }
            // A reported outcome is consumed so it is not shown again
            if(status == PaymentStatus.SUCCESS || status == PaymentStatus.ERROR) PaymentObserver.updateStatus(PaymentStatus.NONE)
        }
}

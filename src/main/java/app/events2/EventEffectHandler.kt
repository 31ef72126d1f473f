/*
 * Forwards the PaymentEvent carried by each ActionEvent, unchanged, to the injected EffectHandler;
 * the handler does no other work and keeps no state.
 */
package app.events2

import app.payments.PaymentMethodAction
import udf.composite.SideEffect
import app.payments.PaymentEvent
import app.mvi.EffectHandler

class EventEffectHandler(
    private val eventDispatcher: EffectHandler<PaymentEvent>,
) : SideEffect<PaymentMethodAction.ActionEvent> {
    override suspend fun handle(action: PaymentMethodAction.ActionEvent) {
        val event: PaymentEvent = action.event
        eventDispatcher.handleEffect(event)
    }
}

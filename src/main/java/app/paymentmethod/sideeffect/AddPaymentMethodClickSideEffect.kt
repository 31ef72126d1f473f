/*
 * Handles an add-card click by requesting a registration link and emitting it as an OpenLink
 * event, with a progress state bracketed by reducer actions. The shared
 * PaymentObserver.paymentType is set to ADD_CARD before the link is requested. The finally block
 * dispatches the finished action on every exit path, including after success.
 */
package app.paymentmethod.sideeffect

import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentObserver
import app.payments.ReducerAction
import paymentmethod.usecase.GetRegisterPaymentMethodLinkUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.controller.PaymentType

class AddPaymentMethodClickSideEffect(
    private val getRegisterPaymentMethodLinkUseCase: GetRegisterPaymentMethodLinkUseCase,
    private val stateUpdater: ActionDispatcher<PaymentMethodState, ReducerAction>,
    private val eventDispatcher: EffectHandler<PaymentEvent>,
) : SideEffect<PaymentMethodAction.AddCardClick> {

    override suspend fun handle(action: PaymentMethodAction.AddCardClick) {
        execute()
    }

    private suspend fun execute() {
        try {
            stateUpdater.dispatch(ReducerAction.PaymentMethodAddStarted)
            PaymentObserver.paymentType = PaymentType.ADD_CARD
            val paymentUrl = getRegisterPaymentMethodLinkUseCase.invoke()
            stateUpdater.dispatch(ReducerAction.PaymentMethodAddFinished)
            eventDispatcher.handleEffect(PaymentEvent.OpenLink(paymentUrl))
        } catch (e: CommonException) {
            // Only CommonException becomes an error event. Other exceptions propagate once the
            // finally block has dispatched the finished action.
            eventDispatcher.handleEffect(PaymentEvent.ShowCommonError(e))
        } finally {
            stateUpdater.dispatch(ReducerAction.PaymentMethodAddFinished)
        }
    }

}

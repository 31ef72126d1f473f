/*
 * Loads the payment method list for the Load action and feeds it into the screen state. Loading is
 * marked first, then the caching fetch use case runs and each entity is mapped to the UI model
 * before the list is dispatched. A CommonException becomes a network-error state plus an error
 * event.
 */
package app.paymentmethod.sideeffect

import app.payment2.PaymentMethodMapper
import app.payments.PaymentMethodAction
import app.payments.PaymentEvent
import app.payments.PaymentMethodState
import app.payments.ReducerAction
import app.mvi.EffectHandler
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class LoadPaymentMethodSideEffect(
    private val fetchCachingPaymentMethodUseCase: FetchCachingPaymentMethodUseCase,
    private val stateUpdater: ActionDispatcher<PaymentMethodState, ReducerAction>,
    private val eventDispatcher: EffectHandler<PaymentEvent>,
): SideEffect<PaymentMethodAction.Load> {
    override suspend fun handle(action: PaymentMethodAction.Load) {
        try {
            stateUpdater.dispatch(ReducerAction.PaymentMethodListLoadingStarted)
            // Any exception other than CommonException escapes handle, so neither error dispatch
            // happens and the loading marker stays set.
            val list = fetchCachingPaymentMethodUseCase()
            stateUpdater.dispatch(ReducerAction.ListLoaded(list.map(PaymentMethodMapper::toPaymentMethod)))
        } catch (e: CommonException) {
            stateUpdater.dispatch(ReducerAction.NetworkError)
            eventDispatcher.handleEffect(PaymentEvent.ShowCommonError(e))
        }
    }
}

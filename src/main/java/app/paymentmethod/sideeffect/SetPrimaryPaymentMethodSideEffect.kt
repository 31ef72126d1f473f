/*
 * Makes a tapped payment method the primary one. A tap on an item that is already primary returns
 * before any state change or call. Otherwise the item is marked selected in the state, the use
 * case receives its mapped entity, and the entity it returns is mapped back and dispatched as
 * ItemSelected.
 */
package app.paymentmethod.sideeffect

import app.payment2.PaymentMethodMapper
import app.payments.PaymentMethodAction
import app.payments.PaymentEvent
import app.payments.PaymentMethodState
import app.payments.ReducerAction
import app.mvi.EffectHandler
import payment.card.SetPrimaryCardArguments
import paymentmethod.usecase.SetPrimaryPaymentMethodUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class SetPrimaryPaymentMethodSideEffect(
    private val setPrimaryPaymentMethodUseCase: SetPrimaryPaymentMethodUseCase,
    private val stateUpdater: ActionDispatcher<PaymentMethodState, ReducerAction>,
    private val eventDispatcher: EffectHandler<PaymentEvent>,
): SideEffect<PaymentMethodAction.SetPrimaryClick> {
    override suspend fun handle(action: PaymentMethodAction.SetPrimaryClick) {
        try {
            val item = action.item
            if(item.primary) return
            // This happens before the call, so the state shows the selection while the request is
            // pending.
            stateUpdater.dispatch(ReducerAction.SetSelected(item.id, true))
            val entity = setPrimaryPaymentMethodUseCase(SetPrimaryCardArguments(PaymentMethodMapper.toEntity(item)))
            stateUpdater.dispatch(ReducerAction.ItemSelected(PaymentMethodMapper.toPaymentMethod(entity)))
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(PaymentEvent.ShowCommonError(e))
            stateUpdater.dispatch(ReducerAction.ClearLoading)
            stateUpdater.dispatch(ReducerAction.NetworkError)
        }
    }
}

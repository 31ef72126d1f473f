/*
 * Deletes a confirmed payment method, reloads the list and pushes the mapped result into state.
 * The item is marked selected while the delete and reload run. On success the handler returns
 * without clearing that flag, and the loaded list replaces the state's items. After a
 * CommonException an error event is shown and the selection is cleared.
 */
package app.paymentmethod.sideeffect

import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.ReducerAction
import app.payment2.PaymentMethodMapper
import paymentmethod.usecase.DeletePaymentMethodUseCase
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import payment.card.DeleteUserCardArguments
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

class ConfirmDeletePaymentMethodSideEffect(
    private val deletePaymentMethodUseCase: DeletePaymentMethodUseCase,
    private val fetchCachingPaymentMethodUseCase: FetchCachingPaymentMethodUseCase,
    private val stateUpdater: ActionDispatcher<PaymentMethodState, ReducerAction>,
    private val eventDispatcher: EffectHandler<PaymentEvent>,
) : SideEffect<PaymentMethodAction.ConfirmDeletePaymentMethod> {

    override suspend fun handle(action: PaymentMethodAction.ConfirmDeletePaymentMethod) {
        val id = action.id
        try {
            stateUpdater.dispatch(ReducerAction.SetSelected(id, selected = true))
            deletePaymentMethodUseCase.invoke(DeleteUserCardArguments(id))
            // The list is fetched again after deletion, so state is rebuilt from the returned
            // entities rather than by dropping the id locally.
            val result: List<PaymentMethodEntity> = fetchCachingPaymentMethodUseCase.invoke()
            val paymentMethods = result.map { PaymentMethodMapper.toPaymentMethod(it) }
            stateUpdater.dispatch(ReducerAction.ListLoaded(paymentMethods))
            // Returning here skips the deselect below, so that step runs only after a caught
            // CommonException.
            return
        } catch (common: CommonException) {
            eventDispatcher.handleEffect(PaymentEvent.ShowCommonError(common))
        }
        stateUpdater.dispatch(ReducerAction.SetSelected(id, selected = false))
    }

}

/*
 * Unwraps the ReducerAction carried by each ActionWrapper and passes it to the injected
 * ActionDispatcher, so any state change is left to that dispatcher and nothing is computed here.
 */
package app.events2

import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.ReducerAction
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class StateUpdateHandler(
    private val stateUpdater: ActionDispatcher<PaymentMethodState, ReducerAction>,
) : SideEffect<PaymentMethodAction.ActionWrapper> {
    override suspend fun handle(action: PaymentMethodAction.ActionWrapper) {
        val reducerAction: ReducerAction = action.action
        stateUpdater.dispatch(reducerAction) // Dispatch just passed action
    }
}

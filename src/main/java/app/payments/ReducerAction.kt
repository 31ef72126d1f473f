/*
 * Lists the changes StateReducer applies to PaymentMethodState; each subclass is matched in its
 * exhaustive when expression, so adding one needs a new branch there.
 */
package app.payments

import app.payment2.PaymentMethod
import app.mvi.ViewState

sealed class ReducerAction : ViewState {
    data object ClearPrimary : ReducerAction()

    class SetSelected(val id: String, val selected: Boolean) : ReducerAction()

    class ItemSelected(val item: PaymentMethod) : ReducerAction()

    data object ClearLoading : ReducerAction()

    data object PaymentMethodListLoadingStarted : ReducerAction()

    data object PaymentMethodAddStarted : ReducerAction()

    data object PaymentMethodAddFinished : ReducerAction()

    /**
     * Appends its item to the end of the state list, with no check for a duplicate id.
     */
    class Empty(val item: PaymentMethod) : ReducerAction()

    /**
     * The reducer stores this list as the new state list.
     */
    class ListLoaded(val list: List<PaymentMethod>) : ReducerAction()

    data object NetworkError : ReducerAction()

    data object CardPending : ReducerAction()
}

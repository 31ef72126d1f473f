/*
 * Computes a new PaymentMethodState from the current one and a ReducerAction without mutating the
 * input: each branch returns a copy with only the affected fields changed. List branches map the
 * old list into a new one, so items are replaced rather than edited in place. Loading, error and
 * pending flags are set or cleared by the matching actions.
 */
package app.payments

import app.payment2.PaymentMethod
import app.payments.ReducerAction.*

/**
 *  Applies an action to the current state and returns the new state
 *  **/
class StateReducer : (PaymentMethodState, ReducerAction) -> PaymentMethodState {
    override fun invoke(currentState: PaymentMethodState, newAction: ReducerAction): PaymentMethodState {
        return when (newAction) {
            // Clears the per-item loading flag on every method, leaving the state-level isLoading
            // untouched.
            ClearLoading -> {
                currentState.copy(
                    paymentMethodList = currentState
                        .paymentMethodList.map { it.copy(itemStateLoading = false) } as MutableList<PaymentMethod>
                )
            }
            CardPending -> {
                currentState.copy(cardPending = true)
            }
            ClearPrimary -> {
                currentState.copy(
                    paymentMethodList = currentState
                        .paymentMethodList.map { it.copy(primary = false) } as MutableList<PaymentMethod>
                )
            }
            is ItemSelected -> {
                // Every item loses primary, then the passed item replaces the match exactly as
                // given, so whatever flags it carries, such as primary, are kept.
                var modifiedList: List<PaymentMethod> = currentState.paymentMethodList
                val foundIndex: Int = modifiedList.indexOfFirst { it.id == newAction.item.id }

                // If no item has the given id the list stays as it is, yet the network error flag
                // is still cleared below.
                if (foundIndex != -1) {
                    // this is to ensure that there is not another primary one
                    modifiedList = modifiedList
                        .map { it.copy(primary = false) }
                        .toMutableList().apply {
                            // set it as the selected one
                            set(foundIndex, newAction.item)
                        }
                }
                currentState.copy(
                    paymentMethodList = modifiedList,
                    networkError = false,
                )
            }
            PaymentMethodAddFinished -> {
                currentState.copy(isLoading = false)
            }
            PaymentMethodAddStarted -> {
                currentState.copy(isLoading = true)
            }
            PaymentMethodListLoadingStarted -> {
                currentState.copy(isLoading = true, networkError = false)
            }
            is ListLoaded -> {
                val newPayList = newAction.list

                val existingPayIds =
                    currentState.paymentMethodList.map {
                        it.id
                    }

                val results = newPayList.map { it.id }
                // Example: existing ids [a, b] and loaded [a, b, c] give cardPending false because
                // c is new; loaded [a] keeps the previous cardPending.
                currentState.copy(
                    paymentMethodList = newPayList,
                    isLoading = false,
                    networkError = false,
                    /**if the existing list did not have all of the ids from the new one
                     * Then the card is not pending
                     * */
                    cardPending = if (!existingPayIds.containsAll(results)) false else currentState.cardPending
                )
            }

            is SetSelected -> {
                // Only the item with the matching id gets itemStateLoading changed; with no match
                // every item is kept.
                currentState.copy(paymentMethodList = currentState
                    .paymentMethodList.map {
                        if (it.id == newAction.id) {
                            it.copy(itemStateLoading = newAction.selected)
                        } else it
                    })
            }
            is Empty -> {
                currentState.copy(
                    paymentMethodList = currentState.paymentMethodList + newAction.item
                )
            }

            // Stops loading and raises the error flag; the list is left unchanged, so previously
            // loaded methods remain.
            NetworkError -> {
                currentState.copy(
                    isLoading = false, networkError = true
                )
            }
        }
    }
}

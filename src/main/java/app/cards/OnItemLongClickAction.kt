/*
 * On long click, dispatches OpenPaymentItem with the id of the card now at index in state's list;
 * an index past the list's end throws.
 */
package app.cards

import androidx.compose.runtime.State
import app.payments.PaymentEvent as CardListEvent
import app.payments.PaymentMethodState as CardListState

class OnItemLongClickAction(
    @JvmField val dispatchEvent: Function1<CardListEvent, Unit>,
    @JvmField val index: Int,
    @JvmField val state: State<*>
) : Function0<Any?> {

    override fun invoke(): Any? {
        val event = CardListEvent.OpenPaymentItem((state.value as CardListState).paymentMethodList[index].id)
        dispatchEvent.invoke(event)
        return Unit
    }
}

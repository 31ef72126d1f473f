/*
 * Renders one card row by passing the card at index to Card with a click handler and a long-click
 * handler. Both handlers read state when they fire instead of using the card taken here.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.payment2.PaymentMethod
import app.payments.PaymentEvent as CardListEvent
import app.store.StoreLambda as ActionSender

class ListItemRenderer(
    @JvmField val cards: List<*>,
    @JvmField val sendAction: ActionSender,
    @JvmField val state: State<*>,
    @JvmField val dispatchEvent: Function1<CardListEvent, Unit>
) {

    @Composable
    fun Content(index: Int) {
            val card = cards[index] as PaymentMethod
            val sendAction = this.sendAction
            val state = this.state
            // The click handler is rebuilt when sendAction, state or the index changes.
            @Suppress("UNCHECKED_CAST")
            val clickHandler = remember(sendAction, state, index) { OnItemClickAction(sendAction, index, state) } as Function0<Any?>
            val dispatchEvent = this.dispatchEvent
            @Suppress("UNCHECKED_CAST")
            val longClickHandler = remember(dispatchEvent, state, index) { OnItemLongClickAction(dispatchEvent, index, state) } as Function0<Any?>
            Card(card, { clickHandler() }, { longClickHandler() })
    }
}

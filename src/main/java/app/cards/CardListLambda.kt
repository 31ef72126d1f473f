/*
 * Fills a lazy list with the card screen's rows: a leading selector item, one row per card, an
 * item for the list's actions and a trailing selector item. Only kind 0 does this, and any other
 * kind throws. For it, first must be a State holding a CardListState, second the action sender,
 * third the event function, and invoke must receive a LazyListScope. ListItemRenderer draws the
 * card rows and ItemContentRenderer draws the actions item. Both keep the same State and read it
 * again rather than using the list taken here.
 */
package app.cards

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.payment2.PaymentMethod as Card
import app.payments.PaymentEvent as CardListEvent
import app.payments.PaymentMethodState as CardListState
import app.store.StoreLambda as ActionSender

/**
 * kind 0 builds the card list; first, second and third are the state, the action sender and the
 * event dispatcher.
 */
class CardListLambda(
    first: Any?,
    second: Any?,
    third: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    @JvmField val first: Any? = first
    @JvmField val second: Any? = second
    @JvmField val third: Any? = third

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = o as LazyListScope
                val state = first as State<*>
                val sendAction = second as ActionSender
                @Suppress("UNCHECKED_CAST")
                val dispatchEvent = third as Function1<CardListEvent, Unit>
                scope.item(null, null, SelectorComposables.selectorContainerLambda)
                @Suppress("UNCHECKED_CAST")
                val cards = (state.value as CardListState).paymentMethodList as List<Card>
                // Each card is keyed by its id.
                val keyLambda = { _: Int?, card: Any? -> (card as Card).id }
                // The row count is fixed by the list read just above, at the moment this function
                // is invoked.
                val size = cards.size
                // Keys come from card ids, so ids must be distinct, since a lazy list rejects a
                // key used twice.
                val keyMapper = IndexedItemMapper(keyLambda, cards)
                val contentTypes = ListCallbackLambda(0, cards)
                val itemRenderer = ListItemRenderer(cards, sendAction, state, dispatchEvent)
                @Suppress("UNCHECKED_CAST")
                scope.items(size, keyMapper as (Int) -> Any, contentTypes as (Int) -> Any?) { itemRenderer.Content(it) }
                val actionsRenderer = ItemContentRenderer(sendAction, state)
                scope.item(null, null) { actionsRenderer.Content() }
                scope.item(null, null, SelectorComposables.selectorItemLambda)
                return Unit
            }
            // The LikedBy tap-tracking kind was dropped: nothing constructs it and its tracker
            // classes exist nowhere.
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

package app.cards

import cardlist.CardListEvent
import cardlist.CardListState

class OnItemLongClickAction(
    @JvmField val dispatchEvent: Function1<CardListEvent, Unit>,
    @JvmField val index: Int,
    @JvmField val state: M0.r0_2
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The card is read by index from the current state, and only its id is sent.
        val event = CardListEvent.CardLongClicked((state.value as CardListState).cards[index].id)
        dispatchEvent.invoke(event)
        return Unit
    }
}

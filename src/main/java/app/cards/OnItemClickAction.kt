package app.cards

import cardlist.CardListAction
import cardlist.CardListState
import dispatch.ActionSender

class OnItemClickAction(
    @JvmField val sendAction: ActionSender,
    @JvmField val index: Int,
    @JvmField val state: M0.r0_2
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The card is looked up in the state at click time. If that list no longer has index + 1
        // entries, get throws.
        val action = CardListAction.CardClicked((state.value as CardListState).cards[index])
        sendAction.invoke(action)
        return Unit
    }
}

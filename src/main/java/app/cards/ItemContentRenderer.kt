package app.cards

import cardlist.CardListState
import dispatch.ActionSender

class ItemContentRenderer(
    @JvmField val sendAction: ActionSender,
    @JvmField val state: M0.r0_2
) : Ma.n_2 {

    override fun e(o: Any?, o1: Any?, o2: Any?): Any? {
        val itemScope = o as t0.c_2
        val composer = o1 as M0.k_2
        val changed = (o2 as Number).toInt()
        // The short branch needs bit 4 set with bits 0 and 6 clear (0x51 masked equals 16), and
        // r() true.
        if ((changed and 0x51) == 16 && composer.r()) {
            composer.x()
        } else {
            // CardActions always receives 0 as its changed value.
            CardActionsKt.CardActions(state.value as CardListState, sendAction, composer, 0)
        }
        return Unit
    }
}

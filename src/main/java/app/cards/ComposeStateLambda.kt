/*
 * Adapts CardScreen to a two-argument function. The first argument becomes the composer, the
 * second is only cast to Int, and changed with its lowest bit set is passed through D9.f_2.b.
 */
package app.cards

import cardlist.CardListEvent
import dispatch.ActionSender

class ComposeStateLambda(
    @JvmField val state: M0.r0_2,
    @JvmField val sendAction: ActionSender,
    @JvmField val dispatchEvent: Function1<CardListEvent, Unit>,
    @JvmField val changed: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as M0.k_2
        o1 as Int
        CardScreenKt.CardScreen(state, sendAction, dispatchEvent, composer, D9.f_2.b(changed or 1))
        return Unit
    }
}

package app.cards

import cardlist.CardListEvent
import cardmodel.Card
import dispatch.ActionSender
import kotlin.jvm.internal.Lambda

/**
 * Each item is rendered from cards[index], with click and long-click handlers stored per item.
 */
class ListItemRenderer(
    @JvmField val cards: List<*>,
    @JvmField val sendAction: ActionSender,
    @JvmField val state: M0.r0_2,
    @JvmField val dispatchEvent: Function1<CardListEvent, Unit>
) : Lambda<Any?>(4), Ma.o_2 {

    override fun j(o1: Any?, o2: Any?, o3: Any?, o4: Any?): Any? {
        val itemScope = o1 as t0.c_2
        val index = (o2 as Number).toInt()
        val composer = o3 as M0.k_2
        val changed = (o4 as Number).toInt()
        // Bits 1–2 (mask 6) describe itemScope. When the caller gives none, they become 4 if
        // I(itemScope) is true, else 2.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.I(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // Bits 4–5 (mask 0x30) describe index and become 32 if h(index) is true, else 16.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(index)) 32 else 16)
        }
        // 0x93 covers bits 0, 1, 4 and 7, and 146 = 128 + 16 + 2.
        if ((dirty and 0x93) == 146 && composer.r()) {
            composer.x()
        } else {
            val card = cards[index] as Card
            composer.J(484736876)
            composer.J(1816753689)
            val sendAction = this.sendAction
            val sendActionChanged = composer.I(sendAction)
            val state = this.state
            val callbacksChanged = sendActionChanged or composer.I(state)
            // Index bits 16 give 32, bits 32 give 16, and 0 gives 48. Any set bit 6 pushes the
            // value above 32.
            val indexFlags = (dirty and 0x70) xor 0x30
            val forceUpdate = true
            // The click handler is rebuilt when sendAction or state changed, when the index bits
            // equal 32, or when indexFlags exceeds 32 and h(index) is true.
            val clickChanged = callbacksChanged or (indexFlags > 32 && composer.h(index) || (dirty and 0x30) == 32)
            var onClick = composer.f()
            val empty = M0.k_2.a_2.a
            if (clickChanged || onClick === empty) {
                onClick = OnItemClickAction(sendAction, index, state)
                composer.C(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val clickHandler = onClick as Function0<Any?>
            composer.B()
            composer.J(1816759416)
            val dispatchEvent = this.dispatchEvent
            val longClickChanged = composer.I(dispatchEvent) or composer.I(state) or
                (if ((indexFlags <= 32 || !composer.h(index)) && (dirty and 0x30) != 32) false else forceUpdate)
            var onLongClick = composer.f()
            if (longClickChanged || onLongClick === empty) {
                onLongClick = OnItemLongClickAction(dispatchEvent, index, state)
                composer.C(onLongClick)
            }
            @Suppress("UNCHECKED_CAST")
            val longClickHandler = onLongClick as Function0<Any?>
            composer.B()
            // CardItem always receives 0 as its changed value.
            CardComposables.CardItem(card, clickHandler, longClickHandler, composer, 0)
            composer.B()
        }
        return Unit
    }
}

package dispatch

import calls.ObjectCalls
import events.Listener
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel

/**
 * A tool panel's deferred reaction, by [kind], that a panel's event calls dispatch after a delay.
 * Kind 1: the sticker option panel saves a history step once a touch on the sticker has ended (or
 * the sticker was selected again), with the menu state of that moment.
 */
class PanelEventCall(private val kind: Int) : ObjectCalls.ObjectCall {
    override fun handle(listener: Listener, target: Any) {
        when (kind) {
            1 -> (target as StickerOptionToolPanel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package bridge

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel

/**
 * A panel's reaction to a state event, by [kind]. Kind 6: a history step was created, so the sticker
 * option panel updates its undo and redo options.
 */
class StateChangeCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            6 -> (target as StickerOptionToolPanel).onHistoryChanged(listener.getState(HistoryState::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package route

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel

/**
 * A panel's reaction to an event, by [kind]. Kind 9: a history step was created, so the text design
 * option panel updates its undo and redo options. Kind 10: the playback time moved, so the
 * composition trim panel shows the new time.
 */
class PanelRefreshCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            9 -> (target as ObviLixOptionToolPanel).onHistoryChanged(listener.getState(HistoryState::class.java))
            10 -> (target as VideoCompositionTrimToolPanel).updateTimeViews()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

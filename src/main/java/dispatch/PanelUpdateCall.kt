// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package dispatch

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel

/**
 * A panel's reaction to a history event, by [kind]. Kind 7: a step was redone, so the composition
 * trim panel updates its quick options.
 */
class PanelUpdateCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            7 -> (target as VideoCompositionTrimToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

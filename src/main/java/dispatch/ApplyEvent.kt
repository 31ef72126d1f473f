// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package dispatch

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel

/**
 * A panel's reaction to an event, by [kind]. Kind 5: the tool stack changed, so the text design
 * option panel shows its quick options only while it is the active panel. Kind 6: the video list
 * of the composition changed, which the composition panel records as a history step.
 */
class ApplyEvent(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            5 -> (target as ObviLixOptionToolPanel).changeQuickOptionVisibility(listener.getState(UiStateMenu::class.java))
            6 -> (target as VideoCompositionToolPanel).createHistoryEntry()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

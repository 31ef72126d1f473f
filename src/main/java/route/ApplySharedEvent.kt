// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package route

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel

/**
 * A panel's reaction to an event, by [kind]. Kind 8: the selected text design was tapped twice, so
 * the text design option panel opens its text for editing. Kind 9: the trim start moved, so the
 * composition trim panel shows the new times.
 */
class ApplySharedEvent(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            8 -> (target as ObviLixOptionToolPanel).onDoubleTapped()
            9 -> (target as VideoCompositionTrimToolPanel).updateTimeViews()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

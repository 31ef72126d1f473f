package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.operator.rox.`$RoxClarityOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 4 clarity, 5 video composition (next export frame), 6-7 panels.
 */
class BlendModeCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            4 -> `$RoxClarityOperation_EventAccessor`.invokeOnClarityChanged(listener, target, flag)
            5 -> `$RoxVideoCompositionOperation_EventAccessor`.onVideoRequestNextFrame(listener, target, flag)
            6 -> (target as BrushToolPanel).onLayerOrderChange()
            7 -> (target as MenuToolPanel).onBackgroundRemovalUnavailable()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

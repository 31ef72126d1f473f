package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.rox.`$RoxCropMaskOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 5 crop mask (aspect), 6 watermark (alignment), 7-10 panels.
 */
class MinTimeCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            5 -> `$RoxCropMaskOperation_EventAccessor`.invokeOnAspectOrExportChanged(listener, target, flag)
            6 -> `$RoxWatermarkOperation_EventAccessor`.invalidatePositionOnAlignment(listener, target, flag)
            7 -> (target as ColorOptionToolPanel).let { panel -> ThreadUtils.runOnMainThread(Runnable { panel.setPipetteColor() }) }
            8 -> (target as MenuToolPanel).onMenuChanged()
            9 -> (target as TextOptionToolPanel).onLayerOrderChange()
            10 -> (target as VideoCompositionTrimToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

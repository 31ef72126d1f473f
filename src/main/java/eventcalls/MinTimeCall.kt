package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.`$RoxCropMaskOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.utils.ThreadUtils
import ui.stage.StageView

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 0 ui state (tool stack), 3 video state (min time), 4 overlay layer (init),
 * 5 crop mask (aspect), 6 watermark (alignment), 7-10 panels, 12 the stage (transformation).
 */
class MinTimeCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            // The tool shown on top of the stack becomes the ui state's current tool.
            0 -> (target as UiState).toolId = listener.getState(UiStateMenu::class.java).q().id
            // A new minimum length: the trim range is applied again.
            3 -> (target as VideoState).applyTrimRange()
            4 -> (target as OverlayLayer).let { layer ->
                // The overlay layer's init call: a new backdrop, a reverted state or a finished
                // export make the overlay bitmap load again; the layer is drawn again in any case.
                if (listener.hasEvent("OverlaySettings.BACKDROP") ||
                    listener.hasEvent("OverlaySettings.STATE_REVERTED") ||
                    listener.hasEvent("EditorSaveState.EXPORT_DONE")
                ) {
                    layer.bitmapLoaded = false
                }
                layer.render()
            }
            5 -> `$RoxCropMaskOperation_EventAccessor`.invokeOnAspectOrExportChanged(listener, target, flag)
            6 -> `$RoxWatermarkOperation_EventAccessor`.invalidatePositionOnAlignment(listener, target, flag)
            7 -> (target as ColorOptionToolPanel).let { panel -> ThreadUtils.runOnMainThread(Runnable { panel.setPipetteColor() }) }
            8 -> (target as MenuToolPanel).onMenuChanged()
            9 -> (target as TextOptionToolPanel).onLayerOrderChange()
            10 -> (target as VideoCompositionTrimToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            // The canvas moved: the stage asks for a new frame.
            12 -> (target as StageView).requestRender(false)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

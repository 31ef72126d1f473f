package app.editor.events

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.rox.`$RoxBackgroundRemoveOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton
import ui.stage.StageView

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 0 the cancel button (a tool entered), 2 the overlay layer (export done), 3 background removal
 * (crop rect), 4 video composition (export start), 5-8 panels, 9 the stage (first preview frame).
 */
class BackdropExportDoneCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            0 -> listener.dispatch(30, target as CancelButton, CancelButtonDalbeLio.cancelButtonCall)
            // The export drew its own bitmap into the overlay texture, so the preview loads its bitmap again.
            2 -> (target as OverlayLayer).let { it.bitmapLoaded = false; it.render() }
            3 -> `$RoxBackgroundRemoveOperation_EventAccessor`.invokeOnCropRectChanged(listener, target, flag)
            4 -> `$RoxVideoCompositionOperation_EventAccessor`.onVideoExportStartWithAudio(listener, target, flag)
            5 -> (target as BrushToolPanel).onHistoryButtonStateChanged(listener.getState(HistoryState::class.java))
            6 -> (target as MenuToolPanel).onMenuChanged()
            7 -> (target as ObviLixOptionToolPanel).updateConfig()
            8 -> (target as VideoCompositionTrimToolPanel).updateTimeViews()
            9 -> (target as StageView).forceInvalidate()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

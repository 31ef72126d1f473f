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

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 2 the overlay layer (export done), 3 background removal (crop rect), 4 video
 * composition (export start), 5-8 panels.
 */
class BackdropExportDoneCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            // The export drew its own bitmap into the overlay texture, so the preview loads its bitmap again.
            2 -> (target as OverlayLayer).let { it.bitmapLoaded = false; it.render() }
            3 -> `$RoxBackgroundRemoveOperation_EventAccessor`.invokeOnCropRectChanged(listener, target, flag)
            4 -> `$RoxVideoCompositionOperation_EventAccessor`.onVideoExportStartWithAudio(listener, target, flag)
            5 -> (target as BrushToolPanel).onHistoryButtonStateChanged(listener.getState(HistoryState::class.java))
            6 -> (target as MenuToolPanel).onMenuChanged()
            7 -> (target as ObviLixOptionToolPanel).updateConfig()
            8 -> (target as VideoCompositionTrimToolPanel).updateTimeViews()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

/*
 * Dispatches a listener callback to one target selected by caseIndex, casting the untyped context
 * and invoking a single update. Most cases call the target directly, some with a state model read
 * from the listener. Case 6 instead checks four groups of event names and posts a separate task
 * for each group present. Case 4 forwards everything to the canvas-change accessor. Any index
 * without its own branch, including 2 and negatives, is treated as a title bar, so a context of
 * the wrong type there throws ClassCastException.
 */
package app.editor.panel

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.TextLayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxLayerCombineOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionHistoryChangedTask
import ly.img.android.pesdk.ui.panels.FrameOptionLayerOrderTask
import ly.img.android.pesdk.ui.panels.FrameOptionRefreshTask
import ly.img.android.pesdk.ui.panels.FrameOptionOptionsTask
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/** Forwards a state event to the target selected by [caseIndex]. */
class PanelPlayStateEventHandler(@JvmField val caseIndex: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (caseIndex) {
            0 -> {
                val panel = context as GardeRioToolPanel
                // No listener state is read; the panel is only told that its play state changed.
                panel.onPlayStateChanged()
                return
            }
            1 -> {
                val state = context as EditorShowState
                // Passes the TransformSettings model, taken from the listener on each delivery,
                // into initCanvasTransformation.
                state.initCanvasTransformation(listener.getStateModel(TransformSettings::class.java))
                return
            }
            // Kind 2 ($AudioSourcePlayer_EventAccessor, absent; nothing constructs this kind) is dropped.
            3 -> {
                val layer = context as TextLayer
                val transformSettings = listener.getStateModel(TransformSettings::class.java)
                // Unlike the TextLayer case in MenuVisibilityEventHandler, no event name is
                // checked, so every delivery compares the flags. flipVertical runs only when they
                // differ, for example isHorizontalFlipped false with horizontalMirrored true.
                val flipped = transformSettings.isHorizontalFlipped
                val layerSettings = layer.settings
                if (flipped != layerSettings.horizontalMirrored) {
                    layerSettings.flipVertical()
                    return
                }
                return
            }
            4 -> {
                // All arguments go on unchanged, with the context still uncast.
                `$RoxLayerCombineOperation_EventAccessor`.invokeOnLayerCanvasChanged(listener, context, sticky)
                return
            }
            5 -> {
                val adjustmentToolPanel = context as AdjustmentToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                // The HistoryState read here is passed on without any event check, so every
                // delivery refreshes the history buttons.
                adjustmentToolPanel.onHistoryButtonStateChanged(historyState)
                return
            }
            6 -> {
                val panel = context as FrameOptionToolPanel
                // The four checks are independent, so one delivery can post up to four tasks,
                // queued in this order: history, layer order, frame refresh, options. For example,
                // a delivery with HistoryState.UNDO and FrameSettings.FRAME_CONFIG posts the
                // history task and then the refresh task.
                if (listener.hasEvent("HistoryState.UNDO")
                    || listener.hasEvent("HistoryState.REDO")
                    || listener.hasEvent("HistoryState.HISTORY_CREATED")
                ) {
                    ThreadUtils.runOnMainThread(FrameOptionHistoryChangedTask(listener, panel))
                }
                if (listener.hasEvent("LayerListSettings.LAYER_LIST")
                    || listener.hasEvent("LayerListSettings.SELECTED_LAYER")
                ) {
                    // The layer-order and refresh tasks take only the panel, while the history and
                    // options tasks also receive the listener.
                    ThreadUtils.runOnMainThread(FrameOptionLayerOrderTask(panel))
                }
                if (listener.hasEvent("FrameSettings.FRAME_CONFIG")) {
                    ThreadUtils.runOnMainThread(FrameOptionRefreshTask(panel))
                }
                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(FrameOptionOptionsTask(listener, panel))
                }
                return
            }
            7 -> {
                val optionToolPanel = context as StickerOptionToolPanel
                optionToolPanel.onBackgroundRemovalToggle()
                return
            }
            8 -> {
                val textOptionToolPanel = context as TextOptionToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                textOptionToolPanel.onHistoryChanged(historyState)
                return
            }
            else -> {
                // Fallback for every caseIndex outside 0, 1 and 3 to 8; context must be an ImgLyTitleBar.
                val titleBar = context as ImgLyTitleBar
                // Called with no state from the listener. The fallback in PanelStateEventHandler
                // calls updateTitle instead of this animated variant.
                titleBar.updateTitleWithAnimation()
                return
            }
        }
    }
}

/*
 * Dispatches a listener callback to the target selected by caseIndex, casting the untyped context
 * to that target and making one call on it. Cases 0 and 6 ignore sticky deliveries and otherwise
 * defer work through listener.schedule. Case 3 posts a task and matches an image sticker layer's
 * mirror state to the transform. Case 4 hands all arguments to the focus accessor. Every other
 * index, including 2 and negatives, is treated as a title bar and gets updateTitle.
 */
package app.editor.panel

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.ImageStickerLayer
import ly.img.android.pesdk.backend.layer.FlipWorldTransformTask
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxFocusOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionCalls
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/** Forwards a state event to the target selected by [caseIndex]. */
class PanelStateEventHandler(@JvmField val caseIndex: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (caseIndex) {
            0 -> {
                val panel = context as GardeRioToolPanel
                // A sticky delivery returns before scheduling, so EventDalbeLio.settingsCall is
                // queued only for live events. The 100 passed here matches case 8 of
                // MenuVisibilityEventHandler.
                if (sticky) {
                    return
                }
                listener.schedule(100, panel, EventDalbeLio.settingsCall)
                return
            }
            1 -> {
                val state = context as EditorShowState
                // Same call as case 1 of PanelPlayStateEventHandler: the TransformSettings model
                // taken from the listener goes straight into initCanvasTransformation.
                state.initCanvasTransformation(listener.getStateModel(TransformSettings::class.java))
                return
            }
            // Kind 2 ($AudioSourcePlayer_EventAccessor, absent; nothing constructs this kind) is dropped.
            3 -> {
                val layer = context as ImageStickerLayer
                // Both checks can match one delivery. In that case the task is posted first, and
                // then the flip comparison runs here.
                if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(FlipWorldTransformTask(layer, listener))
                }
                if (listener.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
                    val transformSettings = listener.getStateModel(TransformSettings::class.java)
                    val flipped = transformSettings.isHorizontalFlipped
                    val layerSettings = layer.settings
                    // flipVertical runs only on a mismatch, such as flipped true with
                    // horizontalMirrored false. Both outcomes then leave through the same return
                    // below.
                    if (flipped != layerSettings.horizontalMirrored) {
                        layerSettings.flipVertical()
                    }
                    return
                }
                return
            }
            4 -> {
                // Forwards listener, uncast context and sticky to the focus accessor unchanged.
                `$RoxFocusOperation_EventAccessor`.invokeOnFocusChanged(listener, context, sticky)
                return
            }
            5 -> {
                val adjustmentToolPanel = context as AdjustmentToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                // Every delivery reads HistoryState and refreshes the adjustment panel's history
                // buttons, with no event filter.
                adjustmentToolPanel.onHistoryButtonStateChanged(historyState)
                return
            }
            6 -> {
                val panel = context as FrameOptionToolPanel
                // Sticky deliveries skip the schedule. Live ones queue
                // FrameOptionCalls.toolOptionVisibilityHandler with 30, the same value case 7 of
                // LayerRefreshEventHandler uses without a sticky check.
                if (sticky) {
                    return
                }
                listener.schedule(30, panel, FrameOptionCalls.toolOptionVisibilityHandler)
                return
            }
            7 -> {
                val optionToolPanel = context as StickerOptionToolPanel
                optionToolPanel.onConfigChange()
                return
            }
            8 -> {
                val textOptionToolPanel = context as TextOptionToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                // Every delivery passes the current HistoryState to the text option panel, with no
                // event filter.
                textOptionToolPanel.onHistoryChanged(historyState)
                return
            }
            else -> {
                // Any caseIndex other than 0, 1 and 3 to 8, including negative values, lands here and
                // requires an ImgLyTitleBar context.
                val titleBar = context as ImgLyTitleBar
                titleBar.updateTitle()
                return
            }
        }
    }
}

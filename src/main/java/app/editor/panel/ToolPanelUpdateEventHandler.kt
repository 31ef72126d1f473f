/*
 * Routes a listener callback to the target chosen by caseIndex, casting the untyped context and
 * updating it. Cases 3 and 7 test event names one group at a time and post a task for each
 * matching group. A single delivery can therefore queue several tasks, in the order the checks
 * appear. Cases 5 and 6 drop sticky deliveries. Case 4 forwards all arguments to the load
 * accessor. Any index outside 0 to 8 is treated as an EditorActivity whose menuState receives
 * x(true), the counterpart of x(false) in LayerRefreshEventHandler's fallback.
 */
package app.editor.panel

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.TransformUILayer
import ly.img.android.pesdk.backend.layer.CropInvalidateTask
import ly.img.android.pesdk.backend.layer.CropUpdateTask
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.`$RoxLoadOperation_EventAccessor`
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionCalls
import ly.img.android.pesdk.ui.panels.BackgroundRemovalStatusTask
import ly.img.android.pesdk.ui.panels.BackgroundRemovalToggleTask
import ly.img.android.pesdk.ui.panels.StickerColorTask
import ly.img.android.pesdk.ui.panels.StickerConfigChangeTask
import ly.img.android.pesdk.ui.panels.StickerHistoryChangedTask
import ly.img.android.pesdk.ui.panels.StickerLayerOrderTask
import ly.img.android.pesdk.ui.panels.StickerOptionCalls
import ly.img.android.pesdk.ui.panels.StickerOptionsTask
import ly.img.android.pesdk.ui.panels.StickerSeekBarTask
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/** Forwards a state event to the target selected by [caseIndex]. */
class ToolPanelUpdateEventHandler(@JvmField val caseIndex: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (caseIndex) {
            0 -> {
                val panel = context as GardeRioToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                // Same as case 0 in LayerRefreshEventHandler and MenuVisibilityEventHandler: the
                // HistoryState fetched on this delivery goes to onMenuChanged.
                panel.onMenuChanged(historyState)
                return
            }
            1 -> {
                val state = context as HistoryState
                // No listener state is read; any delivery of this kind calls clearHistory on the
                // HistoryState passed in as context.
                state.clearHistory()
                return
            }
            2 -> {
                val layer = context as FocusUILayer
                // EditorShowState is read on every delivery here. Case 3 reads it only when
                // EditorShowState.TRANSFORMATION is reported.
                val state = listener.getStateModel(EditorShowState::class.java)
                layer.onWorldTransformationChanged(state)
                return
            }
            3 -> {
                val layer = context as TransformUILayer
                // There are three independent checks. The transformation update runs directly on
                // this call, while aspect and rotation changes are posted as CropUpdateTask and
                // CropInvalidateTask. A delivery with both ASPECT and ROTATION queues the update
                // task before the invalidate task.
                if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
                    val editorState = listener.getStateModel(EditorShowState::class.java)
                    layer.onWorldTransformationChanged(editorState)
                }
                if (listener.hasEvent("TransformSettings.ASPECT")) {
                    ThreadUtils.runOnMainThread(CropUpdateTask(layer))
                }
                if (listener.hasEvent("TransformSettings.ROTATION")) {
                    ThreadUtils.runOnMainThread(CropInvalidateTask(layer))
                }
                return
            }
            4 -> {
                // Passes listener, uncast context and sticky unchanged to the load accessor.
                `$RoxLoadOperation_EventAccessor`.invokeUploadImageOnChange(listener, context, sticky)
                return
            }
            5 -> {
                val panel = context as AudioOverlayOptionsToolPanel
                // Sticky deliveries return before UiStateMenu is fetched; only live ones pass it
                // to onUpdateVisibility.
                if (sticky) {
                    return
                }
                val menuState = listener.getStateModel(UiStateMenu::class.java)
                panel.onUpdateVisibility(menuState)
                return
            }
            6 -> {
                val panel = context as LegacyObviLixOptionToolPanel
                // Same pattern as case 6 of PanelStateEventHandler: only non-sticky deliveries
                // queue LegacyObviLixOptionCalls.quickOptionCallback with 30.
                if (sticky) {
                    return
                }
                listener.schedule(30, panel, LegacyObviLixOptionCalls.quickOptionCallback)
                return
            }
            7 -> {
                val panel = context as StickerOptionToolPanel

                // None of the nine checks below returns early, so one delivery can trigger several
                // of them. Eight post tasks in the order written, and the last one schedules
                // through the listener.
                if (listener.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED")
                    || listener.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")
                ) {
                    // Supported and unsupported post the same status task. A delivery reporting
                    // either flag, or both, posts it once.
                    ThreadUtils.runOnMainThread(BackgroundRemovalStatusTask(panel))
                }

                if (listener.hasEvent("ImageStickerLayerSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(BackgroundRemovalToggleTask(panel))
                }

                // Undo and redo match both this check and the one below, so one such delivery
                // posts both the history and the seek bar refresh.
                if (listener.hasEvent("HistoryState.UNDO")
                    || listener.hasEvent("HistoryState.REDO")
                    || listener.hasEvent("HistoryState.HISTORY_CREATED")
                ) {
                    ThreadUtils.runOnMainThread(StickerHistoryChangedTask(listener, panel))
                }

                if (listener.hasEvent("LayerListSettings.LAYER_LIST")
                    || listener.hasEvent("LayerListSettings.SELECTED_LAYER")
                ) {
                    ThreadUtils.runOnMainThread(StickerLayerOrderTask(panel))
                }
                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    // Like the history task above, the options task receives the listener as well
                    // as the panel. The other tasks in this case take only the panel.
                    ThreadUtils.runOnMainThread(StickerOptionsTask(listener, panel))
                }
                if (listener.hasEvent("HistoryState.REDO")
                    || listener.hasEvent("HistoryState.UNDO")
                ) {
                    // REDO or UNDO alone is enough here. HISTORY_CREATED posts only the history
                    // task above, not this seek bar task.
                    ThreadUtils.runOnMainThread(StickerSeekBarTask(panel))
                }
                if (listener.hasEvent("ImageStickerLayerSettings.CONFIG")) {
                    ThreadUtils.runOnMainThread(StickerConfigChangeTask(panel))
                }
                if (listener.hasEvent("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR")
                    || listener.hasEvent("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR")
                ) {
                    // Either colour event posts one StickerColorTask, and both together still post
                    // it once.
                    ThreadUtils.runOnMainThread(StickerColorTask(panel))
                }
                // Touch end and reselection are deferred through listener.schedule with 30 instead
                // of being posted. This check has no sticky guard, so sticky deliveries are
                // scheduled too.
                if (listener.hasEvent("EditorShowState.LAYER_TOUCH_END")
                    || listener.hasEvent("LayerListSettings.RESELECTED_LAYER")
                ) {
                    listener.schedule(30, panel, StickerOptionCalls.backgroundRemovalCall)
                }
                return
            }
            8 -> {
                val panel = context as VideoCompositionToolPanel
                // No listener state is read; the panel refreshes its time views on every delivery
                // of this kind.
                panel.updateTimeViews()
                return
            }
            // Case 9 (a ProgressView, a class absent from the tree, that nothing constructs this kind for) is dropped.
            else -> {
                // Fallback for every caseIndex outside 0 to 8; context must be an EditorActivity.
                val activity = context as EditorActivity
                val menuState = activity.menuState
                menuState.x(true)
                return
            }
        }
    }

}

/*
 * Routes a listener callback to one editor target picked by caseIndex, casting the untyped context
 * to that target's type and calling one update on it. Several cases act only when the listener
 * reports a named event. Two of those hand task objects, built from the target and the listener,
 * to ThreadUtils.runOnMainThread. Case 8 ignores sticky deliveries and otherwise schedules a
 * callback through the listener. Any index without a branch, including 2, anything above 8 and
 * negatives, throws IllegalArgumentException instead of falling back to a default target.
 */
package app.editor.panel

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.FlipTransformNotifyTask
import ly.img.android.pesdk.backend.layer.TextLayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxLayerCombineOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel
import ly.img.android.pesdk.ui.panels.FrameToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.FrameAspectChangeTask
import ly.img.android.pesdk.ui.panels.VideoCompositionCalls
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/** Forwards a state event to the target selected by [caseIndex]. */
class MenuVisibilityEventHandler(@JvmField val caseIndex: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (caseIndex) {
            0 -> {
                val panel = context as GardeRioToolPanel
                val historyState = listener.getStateModel(HistoryState::class.java)
                panel.onMenuChanged(historyState)
                return
            }
            1 -> {
                val state = context as EditorShowState
                val loadState = listener.getStateModel(LoadState::class.java)
                // LoadState is taken from the listener on each delivery and passed to
                // onSourceLoaded.
                state.onSourceLoaded(loadState)
                return
            }
            // Kinds 2 ($AudioSourcePlayer_EventAccessor) and the title bar kind (its enter-tool and leave-tool runnables) are dropped: absent classes, and nothing constructs these kinds.
            3 -> {
                val layer = context as TextLayer
                // The two checks are independent. A delivery carrying both TRANSFORMATION and
                // HORIZONTAL_FLIP posts the notify task first, then runs the flip comparison here
                // without waiting for that task.
                if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
                    ThreadUtils.runOnMainThread(FlipTransformNotifyTask(layer, listener))
                }
                if (listener.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
                    val transformSettings = listener.getStateModel(TransformSettings::class.java)
                    val flipped = transformSettings.isHorizontalFlipped
                    val layerSettings = layer.settings
                    // The layer is flipped only when its mirrored flag disagrees with the
                    // transform's flip flag. For example, isHorizontalFlipped true and
                    // horizontalMirrored false calls flipVertical once, while equal flags leave
                    // the layer untouched.
                    if (flipped != layerSettings.horizontalMirrored) {
                        layerSettings.flipVertical()
                        return
                    }
                    return
                }
                return
            }
            4 -> {
                // Forwards all three arguments unchanged to the layer-list accessor; no cast
                // happens here.
                `$RoxLayerCombineOperation_EventAccessor`.invokeOnLayerListChanged(listener, context, sticky)
                return
            }
            5 -> {
                val panel = context as AudioGalleryToolPanel
                // Nothing is read from the listener; any delivery of this kind calls onAppPause on
                // the audio gallery panel.
                panel.onAppPause()
                return
            }
            6 -> {
                val panel = context as FrameToolPanel
                if (listener.hasEvent("TransformSettings.ASPECT")) {
                    // Only an aspect change posts the task. The listener is handed to the task
                    // along with the panel instead of being queried here.
                    ThreadUtils.runOnMainThread(FrameAspectChangeTask(panel, listener))
                }
                return
            }
            7 -> {
                val optionToolPanel = context as StickerOptionToolPanel
                optionToolPanel.updateColor()
                return
            }
            8 -> {
                val panel = context as VideoCompositionToolPanel
                // Sticky deliveries return early, so only live events reach listener.schedule. The
                // value passed here is 100, while the option panels' schedules pass 30.
                if (sticky) {
                    return
                }
                listener.schedule(100, panel, VideoCompositionCalls.historyCallback)
                return
            }
            else -> throw IllegalArgumentException("unknown kind $caseIndex")
        }
    }
}

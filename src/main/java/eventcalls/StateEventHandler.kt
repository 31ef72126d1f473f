package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.BrushLayer
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.`$RoxCropMaskOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimMenuChangedTask
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimTimeViewsTask
import ly.img.android.pesdk.ui.panels.ColorOptionPipetteColorTask
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView
import ly.img.android.pesdk.utils.ThreadUtils
import ui.stage.StageView

/**
 * Routes one generated event callback by kind; each kind expects a specific receiver type in target,
 * and a mismatched kind fails the cast.
 */
class StateEventHandler(
        val kind: Int
) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {

        when (kind) {
            0 -> {

                (target as UiState).apply {
                    // Only reloads the tool id when the tool stack actually changed, so other
                    // UiState events leave toolId untouched.
                    if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                        toolId = listener.getState(UiStateMenu::class.java).q().id
                    }
                }
            }
            // Kind 1 (store.NotificationStore, store.CollapseFilter: absent; nothing constructs this kind) is dropped.
            2 -> {
                (target as VideoState).applyTrimRange()
            }
            3 -> {
                val layer = target as BrushLayer
                // The brush layer draws its painting's strokes itself, so it is only redrawn.
                layer.postInvalidateUi()
            }
            4 -> `$RoxCropMaskOperation_EventAccessor`.invokeOnAspectOrExportChanged(listener, target, flag)
            5 -> `$RoxWatermarkOperation_EventAccessor`.invalidateImageSource2(listener, target, flag)
            // Pipette color updates are posted to the main thread because the panel touches views.
            6 -> {
                val panel = (target as ColorOptionToolPanel)
                if (listener.hasEvent("ColorPipetteState.COLOR")) {
                    ThreadUtils.runOnMainThread(ColorOptionPipetteColorTask(panel))
                }
            }
            7 -> (target as MenuToolPanel).onMenuChanged()
            8 -> (target as TextOptionToolPanel).onLayerOrderChange()
            9 -> {
                val panel = (target as VideoCompositionTrimToolPanel)
                // Undo, redo, history creation, mute and play or stop changes all refresh the
                // panel through VideoCompositionTrimMenuChangedTask.
                if (listener.hasEvent("HistoryState.UNDO")
                    || listener.hasEvent("HistoryState.REDO")
                    || listener.hasEvent("HistoryState.HISTORY_CREATED")
                    || listener.hasEvent("TrimSettings.MUTE_STATE")
                    || listener.hasEvent("VideoState.VIDEO_START")
                    || listener.hasEvent("VideoState.VIDEO_STOP")
                ) {
                    ThreadUtils.runOnMainThread(VideoCompositionTrimMenuChangedTask(panel, listener))
                }
                // Time changes take the lighter VideoCompositionTrimTimeViewsTask path; an event set matching both groups
                // posts both tasks.
                if (listener.hasEvent("VideoState.PRESENTATION_TIME")
                    || listener.hasEvent("TrimSettings.START_TIME")
                    || listener.hasEvent("TrimSettings.END_TIME")
                ) {
                    ThreadUtils.runOnMainThread(VideoCompositionTrimTimeViewsTask(panel))
                }
            }
            // postInvalidate is used so this works from any thread.
            10 -> (target as AudioPlayWindowSliderView).postInvalidate()
            else -> {
                // Every unlisted kind, including negative ones, is treated as a StageView.
                target as StageView
                target.backgroundColor = listener.getState(LayerListSettings::class.java).backgroundColor
                target.requestRender(false)
            }
        }
    }
}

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
 * Routes one generated event callback by kind; each kind expects a specific receiver type in o,
 * and a mismatched kind fails the cast.
 */
class StateEventHandler(
        val kind: Int
) : CallsProvider.Call {
    override fun handle(antialiasing: Listener, o: Any, z: Boolean) {

        when (kind) {
            0 -> {

                (o as UiState).apply {
                    // Only reloads the tool id when the tool stack actually changed, so other
                    // UiState events leave f untouched.
                    if (antialiasing.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                        f = antialiasing.getState(UiStateMenu::class.java).q().id
                    }
                }
            }
            // Kind 1 (store.NotificationStore, store.CollapseFilter: absent; nothing constructs this kind) is dropped.
            2 -> {
                (o as VideoState).applyTrimRange()
            }
            3 -> {
                val layer = o as BrushLayer
                // The brush layer draws its painting's strokes itself, so it is only redrawn.
                layer.postInvalidateUi()
            }
            4 -> `$RoxCropMaskOperation_EventAccessor`.invokeOnAspectOrExportChanged(antialiasing, o, z)
            5 -> `$RoxWatermarkOperation_EventAccessor`.invalidateImageSource2(antialiasing, o, z)
            // Pipette color updates are posted to the main thread because the panel touches views.
            6 -> {
                val panel = (o as ColorOptionToolPanel)
                if (antialiasing.hasEvent("ColorPipetteState.COLOR")) {
                    ThreadUtils.runOnMainThread(ColorOptionPipetteColorTask(panel))
                }
            }
            7 -> (o as MenuToolPanel).onMenuChanged()
            8 -> (o as TextOptionToolPanel).onLayerOrderChange()
            9 -> {
                val panel = (o as VideoCompositionTrimToolPanel)
                // Undo, redo, history creation, mute and play or stop changes all refresh the
                // panel through VideoCompositionTrimMenuChangedTask.
                if (antialiasing.hasEvent("HistoryState.UNDO")
                    || antialiasing.hasEvent("HistoryState.REDO")
                    || antialiasing.hasEvent("HistoryState.HISTORY_CREATED")
                    || antialiasing.hasEvent("TrimSettings.MUTE_STATE")
                    || antialiasing.hasEvent("VideoState.VIDEO_START")
                    || antialiasing.hasEvent("VideoState.VIDEO_STOP")
                ) {
                    ThreadUtils.runOnMainThread(VideoCompositionTrimMenuChangedTask(panel, antialiasing))
                }
                // Time changes take the lighter VideoCompositionTrimTimeViewsTask path; an event set matching both groups
                // posts both tasks.
                if (antialiasing.hasEvent("VideoState.PRESENTATION_TIME")
                    || antialiasing.hasEvent("TrimSettings.START_TIME")
                    || antialiasing.hasEvent("TrimSettings.END_TIME")
                ) {
                    ThreadUtils.runOnMainThread(VideoCompositionTrimTimeViewsTask(panel))
                }
            }
            // postInvalidate is used so this works from any thread.
            10 -> (o as AudioPlayWindowSliderView).postInvalidate()
            else -> {
                // Every unlisted kind, including negative ones, is treated as a StageView.
                o as StageView
                o.backgroundColor = antialiasing.getState(LayerListSettings::class.java).backgroundColor
                o.requestRender(false)
            }
        }
    }
}

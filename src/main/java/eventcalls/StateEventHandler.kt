package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.n_2
import ly.img.android.pesdk.backend.model.state.BrushSettings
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
import ly.img.android.pesdk.ui.panels.e_2
import ly.img.android.pesdk.ui.panels.v_2
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView
import ly.img.android.pesdk.utils.ThreadUtils
import store.CollapseFilter
import store.NotificationStore
import ui.stage.StageView

/**
 * Routes one generated event callback by kind; each kind expects a specific receiver type in o,
 * and a mismatched kind fails the cast.
 */
class StateEventHandler(
        val kind: Int
) : CallsProvider.Call {
    override fun onEvent(antialiasing: Listener, o: Any?, z: Boolean) {

        when (kind) {
            0 -> {

                (o as UiState).apply {
                    // Only reloads the tool id when the tool stack actually changed, so other
                    // UiState events leave i untouched.
                    if (antialiasing.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                        i = antialiasing.getState(UiStateMenu::class.java).q().id
                    }
                }
            }
            // Unlike the other kinds, this passes the store on to dispatch with the fixed code 30
            // and CollapseFilter instead of calling it directly.
            1 -> antialiasing.dispatch(30, o as NotificationStore, CollapseFilter)
            2 -> {
                (o as VideoState).r()
            }
            3 -> {
                val layer = o as n_2
                val settings: BrushSettings = layer.a
                // The layer is only updated when the brush settings' U() reports d() as true.
                if (settings.U().d()) {
                    layer.a(settings.U())
                }
            }
            4 -> `$RoxCropMaskOperation_EventAccessor`.b(antialiasing, o, z)
            5 -> `$RoxWatermarkOperation_EventAccessor`.d(antialiasing, o, z)
            // Pipette color updates are posted to the main thread because the panel touches views.
            6 -> {
                val panel = (o as ColorOptionToolPanel)
                if (antialiasing.hasEvent("ColorPipetteState.COLOR")) {
                    ThreadUtils.runOnMainThread(e_2.a(panel))
                }
            }
            7 -> (o as MenuToolPanel).onMenuChanged()
            8 -> (o as TextOptionToolPanel).onLayerOrderChange()
            9 -> {
                val panel = (o as VideoCompositionTrimToolPanel)
                // Undo, redo, history creation, mute and play or stop changes all refresh the
                // panel through v_2.a.
                if (antialiasing.hasEvent("HistoryState.UNDO")
                    || antialiasing.hasEvent("HistoryState.REDO")
                    || antialiasing.hasEvent("HistoryState.HISTORY_CREATED")
                    || antialiasing.hasEvent("TrimSettings.MUTE_STATE")
                    || antialiasing.hasEvent("VideoState.VIDEO_START")
                    || antialiasing.hasEvent("VideoState.VIDEO_STOP")
                ) {
                    ThreadUtils.runOnMainThread(v_2.a(panel, antialiasing))
                }
                // Time changes take the lighter v_2.b path; an event set matching both groups
                // posts both tasks.
                if (antialiasing.hasEvent("VideoState.PRESENTATION_TIME")
                    || antialiasing.hasEvent("TrimSettings.START_TIME")
                    || antialiasing.hasEvent("TrimSettings.END_TIME")
                ) {
                    ThreadUtils.runOnMainThread(v_2.b(panel))
                }
            }
            // postInvalidate is used so this works from any thread.
            10 -> (o as AudioPlayWindowSliderView).postInvalidate()
            else -> {
                // Every unlisted kind, including negative ones, is treated as a StageView.
                o as StageView
                o.backgroundColor = antialiasing.getState(LayerListSettings::class.java).backgroundColor
                o.refresh(false)
            }
        }
    }
}

package bridge

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.ColorPipetteLayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.rox.`$RoxFocusOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 2 the colour pipette's layer (world transformation), 3 focus (gradient radius), 4-6 panels.
 */
class OverlayTransformCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            2 -> (target as ColorPipetteLayer).onWorldTransformationChanged(listener.getState(EditorShowState::class.java))
            3 -> `$RoxFocusOperation_EventAccessor`.invokeOnGradientRadiusChanged(listener, target, flag)
            4 -> (target as FrameOptionToolPanel).onHistoryChanged(listener.getState(HistoryState::class.java))
            5 -> (target as StickerOptionToolPanel).onHistoryChanged(listener.getState(HistoryState::class.java))
            6 -> (target as TextOptionToolPanel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

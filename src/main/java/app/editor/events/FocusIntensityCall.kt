package app.editor.events

import android.view.View
import calls.CallsProvider
import app.editor.panel.EventDalbeLio
import events.Listener
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.rox.`$RoxScreenOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 0 the accept button (source info: hidden, keeping its space, while the source
 * is broken), 1 the sprite duration panel (start time: its settings refresh 100 ms later, unless
 * only synchronous), 2 the layer list (image rect: layer sizes), 3 the focus layer (intensity:
 * redraw), 4 the screen operation (preview dirty), 5-7 panels.
 */
class FocusIntensityCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            0 -> (target as AcceptButton).visibility =
                if (listener.getState(LoadState::class.java).sourceType == LoadState.SourceType.BROKEN) View.INVISIBLE else View.VISIBLE
            1 -> if (!flag) listener.addTimeout(100L, target as GardeRioToolPanel, EventDalbeLio.settingsCall)
            2 -> (target as LayerListSettings).updateLayerSizes(listener.getState(EditorShowState::class.java))
            3 -> (target as FocusUILayer).postInvalidateUi()
            4 -> `$RoxScreenOperation_EventAccessor`.onPreviewDirtyChanged(listener, target, flag)
            5 -> (target as AudioOverlayOptionsToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            6 -> (target as StickerOptionToolPanel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu::class.java))
            7 -> (target as VideoCompositionToolPanel).updateTimeViews()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

package app.editor.events

import calls.CallsProvider
import app.editor.panel.EventDalbeLio
import events.Listener
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.rox.`$RoxScreenOperation_EventAccessor`
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 1 the sprite duration panel (start time: its settings refresh 100 ms later,
 * unless only synchronous), 4 the screen operation (preview dirty), 5-7 panels.
 */
class FocusIntensityCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            1 -> if (!flag) listener.addTimeout(100L, target as GardeRioToolPanel, EventDalbeLio.settingsCall)
            4 -> `$RoxScreenOperation_EventAccessor`.onPreviewDirtyChanged(listener, target, flag)
            5 -> (target as AudioOverlayOptionsToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            6 -> (target as StickerOptionToolPanel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu::class.java))
            7 -> (target as VideoCompositionToolPanel).updateTimeViews()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

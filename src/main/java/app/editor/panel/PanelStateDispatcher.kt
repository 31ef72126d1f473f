package app.editor.panel

import calls.CallsProvider
import app.dialog.ToolListener
import app.editor.history.Poller
import events.Listener
import app.listener.ListenerWrapper
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.`$RoxLoadOperation_EventAccessor`
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.stateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.j_2
import ly.img.android.pesdk.ui.panels.`j_2$a`
import ly.img.android.pesdk.ui.panels.`j_2$b`
import ly.img.android.pesdk.ui.panels.`j_2$c`
import ly.img.android.pesdk.ui.widgets.ProgressView
import ly.img.android.pesdk.ui.widgets.i_2
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

// Forwards state events to the target selected by kind.
class PanelStateDispatcher(val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, calls: Any, bl: Boolean) {
        when (this.kind) {
            0 -> {
                calls as GardeRioToolPanel
                // Play state is refreshed directly on the calling thread, before any menu refresh
                // is queued.
                if (listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP")) {
                    calls.onPlayStateChanged()
                }
                // Video start and stop also trigger a menu refresh, so one event can cause both
                // actions on the panel.
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED") || listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP")) {
                    // The menu refresh is posted to the main thread because it touches views.
                    ThreadUtils.runOnMainThread(GardeRioToolPanelCalls_MenuChangedTask(calls, listener))
                }
            }
            1 -> {
                calls as HistoryState
                // Polling starts only when the load source changes, not on every history event.
                if (listener.hasEvent("LoadSettings.SOURCE")) {
                    ThreadUtils.runOnMainThread(Poller(calls))
                }
            }
            2 -> {
                (calls as FocusUILayer).k(true)
            }
            3 -> {
                `$RoxLoadOperation_EventAccessor`.a(listener, calls, bl)
            }
            4 -> {
                (calls as AudioOverlayOptionsToolPanel).onMenuChanged(
                    listener.getState(HistoryState::class.java)
                )
            }
            5 -> {
                calls as LegacyObviLixOptionToolPanel
                // The listener registration happens before any other check, so a single touch-end
                // event registers once even if other events arrive in the same batch.
                if (listener.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
                    listener.register(
                        30,
                        calls,
                        j_2.a
                    )
                }
                // Selection is updated synchronously, unlike the history, layer list and tool
                // stack reactions, which are all posted to the main thread.
                if (listener.hasEvent("ObviLixLayerSettings.CONFIG")) {
                    calls.setSelection()
                }
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(
                        `j_2$a`(
                            listener,
                            calls
                        )
                    )
                }
                if (listener.hasEvent("LayerListSettings.LAYER_LIST") || listener.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(
                        `j_2$b`(
                            calls
                        )
                    )
                }
                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(
                        `j_2$c`(
                            listener,
                            calls
                        )
                    )
                }
            }
            6 -> {
                (calls as VideoCompositionToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            }
            7 -> {
                (calls as ProgressView).b(listener.getState(ProgressState::class.java))
            }
            else -> {
                calls as EditorActivity
                val stateHandler = calls.stateHandler
                val uiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
                // When this main-menu flag is false the editor closes without any confirmation.
                if (uiConfigMainMenu.showConfirmCloseDialog) {
                    val allowExport = if (uiConfigMainMenu.J()) 1 else 0
                    val loadSource: LoadState = stateHandler.g(LoadState::class.java)
                    val sourceType: LoadState.SourceType = loadSource.sourceType
                    // Ask for confirmation before closing when there are unsaved changes
                    if (sourceType != LoadState.SourceType.BROKEN && stateHandler.g(HistoryState::class.java).I(allowExport)) {
                        // The return below skips the close; the activity then closes only through
                        // the listener attached to this popup.
                        val popupMessageView = i_2(calls)
                        popupMessageView.a = ListenerWrapper(
                            ToolListener(
                                3,
                                calls
                            )
                        )
                        popupMessageView.a(
                            calls.f0,
                            null,
                            calls.getString(if (calls.S() == IMGLYProduct.VESDK) 2131952487 else 2131952486),
                            null,
                            null
                        )
                        return
                    }
                }
                // Reached when no confirmation is needed, so the activity closes straight away.
                calls.W()
            }
        }
    }
}

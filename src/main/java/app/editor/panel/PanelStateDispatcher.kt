/*
 * Runs one reaction picked by the integer kind set at construction. Each branch casts the untyped
 * context to the object that kind serves, then reads the listener, mostly through hasEvent checks,
 * to decide what to call. Checks within a branch are independent, so one listener carrying several
 * events can fire several reactions. View work is posted through ThreadUtils.runOnMainThread
 * rather than run inline. Unhandled kinds end in IllegalArgumentException, and a context of the
 * wrong type ends in ClassCastException.
 */
package app.editor.panel

import calls.CallsProvider
import app.editor.history.Poller
import events.Listener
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
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionCalls
import ly.img.android.pesdk.ui.panels.LegacyObviLixHistoryChangedTask
import ly.img.android.pesdk.ui.panels.LegacyObviLixLayerOrderTask
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionsTask
import ly.img.android.pesdk.ui.widgets.PopupMessageView
import ly.img.android.pesdk.utils.ThreadUtils
import popup.ListenerWrapper
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel

// Forwards state events to the target selected by kind.
class PanelStateDispatcher(val kind: Int) : CallsProvider.Call {
    /**
     * Only kind 0 reads the sticky flag, to skip the delayed save, and kind 3 passes it on
     * unchanged; the other branches behave the same for live and replayed events.
     */
    override fun handle(listener: Listener, context: Any, sticky: Boolean) {
        when (this.kind) {
            // Kind 7 (ProgressView) is dropped: an absent class, and nothing constructs this kind.
            0 -> {
                // A bare cast statement checks the type once and smart-casts context for the rest
                // of the branch, so the calls below need no further casts.
                context as GardeRioToolPanel
                // The sprite duration panel's init call: the same reactions as its event table
                // (EventDalbeLio), one check per event group.
                if (listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP")) {
                    // Runs inline for both live and sticky events. A play start or stop also
                    // matches the main-thread check below, so it triggers both reactions.
                    context.onPlayStateChanged()
                }
                // Time and video list edits save the panel state 100 ms later; a sticky replay does not.
                if (!sticky && (listener.hasEvent("SpriteLayer.START_TIME") || listener.hasEvent("SpriteLayer.END_TIME") ||
                        listener.hasEvent("TrimSettings.START_TIME") || listener.hasEvent("TrimSettings.END_TIME") ||
                        listener.hasEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED") ||
                        listener.hasEvent("VideoCompositionSettings.VIDEO_START_TIME"))) {
                    listener.addTimeout(100, context, EventDalbeLio.settingsCall)
                }
                // History steps and play state changes refresh the undo/redo/play toggles on the main thread.
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") ||
                    listener.hasEvent("HistoryState.HISTORY_CREATED") || listener.hasEvent("VideoState.VIDEO_START") ||
                    listener.hasEvent("VideoState.VIDEO_STOP")) {
                    ThreadUtils.runOnMainThread(EventDalbeLio.MenuChangedTask(context, listener))
                }
            }
            1 -> {
                context as HistoryState
                // Only a load-source change starts a Poller for this HistoryState; any other event
                // reaching kind 1 is ignored.
                if (listener.hasEvent("LoadSettings.SOURCE")) {
                    ThreadUtils.runOnMainThread(Poller(context))
                }
            }
            2 -> {
                (context as FocusUILayer).refreshFocus(true)
            }
            3 -> {
                // The accessor makes every decision for kind 3 and gets the listener, context and
                // sticky flag as received.
                `$RoxLoadOperation_EventAccessor`.invokeIgnoreLoadEvent(listener, context, sticky)
            }
            // Kinds 4 and 6 do the same thing for different panel types: the current HistoryState
            // is read from the listener and handed to onMenuChanged, whatever event arrived.
            4 -> {
                (context as AudioOverlayOptionsToolPanel).onMenuChanged(
                    listener.getState(HistoryState::class.java)
                )
            }
            5 -> {
                context as LegacyObviLixOptionToolPanel
                // A touch end does not act at once. The callback goes to the listener through
                // register with 30 and this panel, so the listener decides when it runs.
                if (listener.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
                    listener.register(
                        30,
                        context,
                        LegacyObviLixOptionCalls.touchEndCallback
                    )
                }
                // Selection is updated inline on the calling thread, unlike the history, layer and
                // tool-stack reactions below.
                if (listener.hasEvent("ObviLixLayerSettings.CONFIG")) {
                    context.setSelection()
                }
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(
                        LegacyObviLixHistoryChangedTask(
                            listener,
                            context
                        )
                    )
                }
                // A layer list change and a selected-layer change post the same order task, which
                // gets only the panel and not the listener.
                if (listener.hasEvent("LayerListSettings.LAYER_LIST") || listener.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(
                        LegacyObviLixLayerOrderTask(
                            context
                        )
                    )
                }
                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(
                        LegacyObviLixOptionsTask(
                            listener,
                            context
                        )
                    )
                }
            }
            6 -> {
                (context as VideoCompositionToolPanel).onMenuChanged(listener.getState(HistoryState::class.java))
            }
            8 -> {
                // Kind 8 decides how the editor closes. With the confirm flag off, or when the
                // checks below fail, it finishes at once.
                context as EditorActivity
                val stateHandler = context.stateHandler
                val uiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
                if (uiConfigMainMenu.showConfirmCloseDialog) {
                    val allowExport = if (uiConfigMainMenu.J()) 1 else 0
                    val loadSource: LoadState = stateHandler[LoadState::class]
                    // A BROKEN source type skips the dialog whatever the history check would say,
                    // falling through to an immediate cancelAndFinish.
                    val sourceType: LoadState.SourceType = loadSource.sourceType
                    // Ask for confirmation before closing when there are unsaved changes
                    if (sourceType != LoadState.SourceType.BROKEN && stateHandler[HistoryState::class].I(allowExport)) {
                        val popupMessageView = PopupMessageView(context)
                        // Only a positive answer closes the editor. A negative answer leaves the
                        // activity open, since the return below has already skipped the final
                        // call.
                        popupMessageView.listener = ListenerWrapper { confirmed ->
                            if (confirmed) context.cancelAndFinish()
                        }
                        // The message is a string resource chosen by the state handler's product:
                        // one for VESDK, another for every other product.
                        popupMessageView.show(
                            context.rootView,
                            null,
                            context.getString(if (stateHandler.product == IMGLYProduct.VESDK) 2131952487 else 2131952486),
                            null,
                            null
                        )
                        return
                    }
                }
                // Reached when confirmation is off, the source is BROKEN or the history check
                // returns false.
                context.cancelAndFinish()
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}

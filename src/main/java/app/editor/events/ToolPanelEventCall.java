/*
 * Holds a fifth set of editor event reactions, chosen by callType, and casts the listener object
 * to the type each case needs. EditorDalbeLio registers case 0 for UiStateMenu.LEAVE_TOOL, and
 * CancelButtonDalbeLio uses case 2 as its init call. Case 7 carries the most logic. It checks five
 * groups of pending events and, for each group present, dispatches a callback, updates the config
 * directly or posts a task to the main thread.
 */
package app.editor.events;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.operator.rox.$RoxBackgroundRemoveOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.BrushCalls;
import ly.img.android.pesdk.ui.panels.ObviLixHistoryChangedTask;
import ly.img.android.pesdk.ui.panels.ObviLixLayerOrderTask;
import ly.img.android.pesdk.ui.panels.ObviLixOptionCalls;
import ly.img.android.pesdk.ui.panels.ObviLixOptionsTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;

public final class ToolPanelEventCall implements CallsProvider.Call {
   public final int callType;

   public ToolPanelEventCall(int callType) {
      this.callType = callType;
   }

   @Override
   public final void handle(Listener listener, Object listenerObject, boolean flag) {
      switch (this.callType) {
         case 0:
            // Same visibility dispatch as EditorEventCall case 0, so entering and leaving a tool
            // apply one rule to the view.
            listener.dispatch(30, (SourceVisibilityView)listenerObject, EditorDalbeLio.sharedCall);
            break;
         // This only marks the composition as waiting for its source. No load is started in this
         // call.
         case 1:
            ((VideoCompositionSettings)listenerObject).setSourceLoadPending(true);
            break;
         case 2:
            FrameLayer layer = (FrameLayer)listenerObject;
            // Setup is checked before each step, so loadFrame() is skipped if render() left the layer not
            // set up.
            if (layer.isSetupDone()) {
               layer.render();
            }

            if (layer.isSetupDone()) {
               layer.loadFrame();
            }
            break;
         case 3:
            $RoxBackgroundRemoveOperation_EventAccessor.invokeOnBackgroundSettingChanged(listener, listenerObject, flag);
            break;
         case 4:
            // The listener, object and flag are forwarded unchanged to the video-composition
            // accessor.
            $RoxVideoCompositionOperation_EventAccessor.onVideoReorder2(listener, listenerObject, flag);
            break;
         case 5:
            BrushToolPanel brushToolPanel = (BrushToolPanel)listenerObject;
            // The brush panel is handed back through listener.dispatch with touchEndCallback
            // rather than updated inline.
            listener.dispatch(30, brushToolPanel, BrushCalls.touchEndCallback);
            break;
         case 6:
            MenuToolPanel menuToolPanel = (MenuToolPanel)listenerObject;
            menuToolPanel.onMenuChanged();
            break;
         case 7:
            ObviLixOptionToolPanel obviLixOptionToolPanel = (ObviLixOptionToolPanel)listenerObject;
            // A touch end is handed to the panel's callback through listener.dispatch instead of
            // being handled here.
            if (listener.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
               listener.dispatch(30, obviLixOptionToolPanel, ObviLixOptionCalls.touchEndCallback);
            }

            // Config and color changes update the panel synchronously. The history, layer-list and
            // tool-stack reactions below are posted and run afterwards on the main thread.
            if (listener.hasEvent("ObviLixLayerSettings.CONFIG") || listener.hasEvent("ObviLixLayerSettings.COLOR")) {
               obviLixOptionToolPanel.updateConfig();
            }

            // Undo, redo or a new history entry posts one history task, however many of the three
            // are pending.
            if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED")) {
               ThreadUtils.runOnMainThread(new ObviLixHistoryChangedTask(listener, obviLixOptionToolPanel));
            }

            if (listener.hasEvent("LayerListSettings.LAYER_LIST") || listener.hasEvent("LayerListSettings.SELECTED_LAYER")) {
               ThreadUtils.runOnMainThread(new ObviLixLayerOrderTask(obviLixOptionToolPanel));
            }

            if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
               ThreadUtils.runOnMainThread(new ObviLixOptionsTask(listener, obviLixOptionToolPanel));
            }
            break;
         // Same as ButtonAndPanelEventCall case 8 and BackgroundEventCall case 7: the trim panel
         // receives the current HistoryState.
         case 8:
            ((VideoCompositionTrimToolPanel)listenerObject).onMenuChanged(listener.getState(HistoryState.class));
            break;
         default:
            StageView stageView = (StageView)listenerObject;
            // Every callType above 8 lands here, and the object must then be a StageView.
            stageView.requestRender(false);
      }

   }
}

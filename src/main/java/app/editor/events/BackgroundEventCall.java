/*
 * Routes one editor event to a listener object, picking the reaction by the callType fixed at
 * construction. handle() casts the listener object to the type its case expects and makes one
 * update on it. Cases 3 and 4 pass the listener, object and flag unchanged to the operation event
 * accessors. Case 0 only posts runnables through ThreadUtils.runOnMainThread, so its visible
 * effect comes after handle() returns.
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
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;

/**
 * Used as the init call of EditorDalbeLio, so case 0 handles the first pass for a
 * SourceVisibilityView.
 */
public final class BackgroundEventCall implements CallsProvider.Call {
   /**
    * Selects the branch in handle(). One provider can hold several instances of this class with
    * different values.
    */
   public final int callType;

   public BackgroundEventCall(int callType) {
      this.callType = callType;
   }

   @Override
   public final void handle(Listener listener, Object listenerObject, boolean flag) {
      switch (this.callType) {
         case 0:
            SourceVisibilityView sourceVisibilityView = (SourceVisibilityView)listenerObject;
            // The source-info and tool checks are separate. A batch holding both kinds posts both
            // runnables, the visibility one first.
            if (listener.hasEvent("LoadState.SOURCE_INFO")) {
               ThreadUtils.runOnMainThread(new SourceVisibilityRunnable(sourceVisibilityView, listener));
            }

            if (listener.hasEvent("UiStateMenu.ENTER_TOOL") || listener.hasEvent("UiStateMenu.LEAVE_TOOL") || listener.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
               // Tool enter and leave events do not decide visibility here: the posted runnable
               // hands the view to EditorDalbeLio.sharedCall.
               ThreadUtils.runOnMainThread(new ToolPanelUpdateRunnable(sourceVisibilityView, listener));
            }
            break;
         case 1:
            VideoCompositionSettings videoCompositionSettings = (VideoCompositionSettings)listenerObject;
            videoCompositionSettings.onLoaded();
            break;
         case 2:
            FrameLayer layer = (FrameLayer)listenerObject;
            // Before setup is done the event is dropped, not queued, so this render is skipped.
            if (layer.isSetupDone()) {
               layer.render();
            }
            break;
         case 3:
            $RoxBackgroundRemoveOperation_EventAccessor.invokeOnSourcePreloaded(listener, listenerObject, flag);
            break;
         case 4:
            $RoxVideoCompositionOperation_EventAccessor.onSourceLoaded(listener, listenerObject, flag);
            break;
         case 5:
            BrushToolPanel brushToolPanel = (BrushToolPanel)listenerObject;
            brushToolPanel.updateColorItem();
            break;
         case 6:
            MenuToolPanel menuToolPanel = (MenuToolPanel)listenerObject;
            menuToolPanel.onMenuChanged();
            break;
         case 7:
            VideoCompositionTrimToolPanel videoCompositionTrimToolPanel = (VideoCompositionTrimToolPanel)listenerObject;
            videoCompositionTrimToolPanel.onMenuChanged(listener.<HistoryState>getState(HistoryState.class));
            break;
         // Type 8 (ColorViewHolder.onPositionChanged, absent: the view holder is a stand-in without event hooks; nothing constructs this type) is dropped.
         // Any callType above 7 is treated as a StageView.
         default:
            StageView stageView = (StageView)listenerObject;
            stageView.forceInvalidate();
      }

   }
}

/*
 * Holds a sixth set of editor event reactions, chosen by callType. Case 1 carries most of the
 * logic: it inspects the pending events and, in a fixed order, resets VideoState for a new source,
 * applies the trim range and prepares for export, so one batch can trigger all three. The other
 * cases set a flag, forward to the operation event accessors, pass the object back through
 * listener.dispatch, or refresh or redraw a view.
 */
package app.editor.events;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.BrushLayer;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.$RoxFilterOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxWatermarkOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionCalls;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ui.stage.StageView;

public final class VideoTrimEventCall implements CallsProvider.Call {
   public final int callType;

   public VideoTrimEventCall(int callType) {
      this.callType = callType;
   }

   @Override
   public final void handle(Listener listener, Object listenerObject, boolean flag) {
      switch (this.callType) {
         case 0:
            CancelButton optionButton = (CancelButton)listenerObject;
            // Same visibility dispatch as ButtonAndPanelEventCall case 0.
            listener.dispatch(30, optionButton, CancelButtonDalbeLio.cancelButtonCall);
            break;
         case 1:
            VideoState videoState = (VideoState)listenerObject;
            // A new source clears the stored duration and part before the trim checks below, so any
            // recalculation starts from the reset.
            if (listener.hasEvent("LoadSettings.SOURCE")) {
               videoState.setDurationNano(-1L);
               videoState.setCurrentPart(null);
            }

            // Any change to the trim bounds or source info applies the trim range again.
            if (listener.hasEvent("TrimSettings.START_TIME") || listener.hasEvent("TrimSettings.END_TIME") || listener.hasEvent("TrimSettings.MIN_TIME") || listener.hasEvent("TrimSettings.MAX_TIME") || listener.hasEvent("LoadState.SOURCE_INFO")) {
               // Example: a batch holding both LoadSettings.SOURCE and TrimSettings.END_TIME first
               // sets the duration to -1 and clears the part, then applies the trim range to that
               // reset state.
               videoState.applyTrimRange();
            }

            if (listener.hasEvent("EditorSaveState.EXPORT_START")) {
               // On export start, playback state is prepared, the dirty flag is set and the position
               // is sought to 0.
               videoState.updatePlaybackState();
               videoState.setDirty(true);
               videoState.seekTo(0L);
            }
            break;
         case 2:
            BrushLayer layer = (BrushLayer)listenerObject;
            // Only sets sourceChanged. Nothing is rendered or reloaded in this call.
            layer.sourceChanged = true;
            break;
         case 3:
            $RoxFilterOperation_EventAccessor.invokeOnFilterDirty(listener, listenerObject, flag);
            break;
         case 4:
            $RoxWatermarkOperation_EventAccessor.invalidatePositionOnInset(listener, listenerObject, flag);
            break;
         case 5:
            TextOptionToolPanel textOptionToolPanel = (TextOptionToolPanel)listenerObject;
            // The text panel is handed back through listener.dispatch with quickOptionCallback.
            listener.dispatch(30, textOptionToolPanel, TextOptionCalls.quickOptionCallback);
            break;
         case 6:
            VideoTrimToolPanel videoTrimToolPanel = (VideoTrimToolPanel)listenerObject;
            // The trim panel is told that source info is available. No state object is passed.
            videoTrimToolPanel.onSourceInfoAvailable();
            break;
         case 7:
            AudioPlayWindowSliderView audioPlayWindowSliderView = (AudioPlayWindowSliderView)listenerObject;
            audioPlayWindowSliderView.postInvalidate();
            break;
         default:
            StageView stageView = (StageView)listenerObject;
            // refreshLayers() runs before requestRender(false), so the requested render comes
            // after the layer refresh. Values above 7 land here and need a StageView.
            stageView.refreshLayers();
            stageView.requestRender(false);
      }

   }
}

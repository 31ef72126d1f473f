/*
 * Turns one integer kind into one fixed action on the event target, so a single class can stand
 * behind many registered calls. A registry creates an instance with a kind and puts it into one of
 * its call maps, as WeatherDalbeLio does with kind 0. Each handle call then casts the target to
 * the type that kind expects and calls into it. Some kinds also read a state model or the event
 * keys from the listener.
 */
package app.dalbelio;

import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionMenuChangedTask;
import ly.img.android.pesdk.ui.panels.VideoCompositionTimeViewsTask;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.ThreadUtils;

import calls.CallsProvider;

import events.Listener;

public final class CallDispatcher implements CallsProvider.Call {
   /**
    * Chosen once at construction and used only by the switch in handle; values 0 to 7 pick a case,
    * and any other value, negative ones included, falls to the default branch.
    */
   public final int kind;

   public CallDispatcher(final int kind) {
      this.kind = kind;
   }

   @Override
   public final void handle(final Listener listener, final Object target, final boolean flag) {
      // Each case casts target without a type check, so a target that does not match its kind
      // fails with a ClassCastException. Among the cases, only kind 2 passes on flag.
      switch (this.kind) {
         case 0: {
            ((SmartStickerConfig) target).onWeatherProviderUpdate();
            break;
         }
         case 1: {
            FrameLayer layer = (FrameLayer) target;
            // A layer whose setup is not done is left alone, so no frame is loaded before setup
            // has finished.
            if (layer.isSetupDone()) {
               layer.loadFrame();
            }
            break;
         }
         case 2: {
            // Forwards listener, target and flag unchanged; it is the only case that hands on all
            // three arguments.
            $RoxVideoCompositionOperation_EventAccessor.onAudioStateChangeOnStart(listener, target, flag);
            break;
         }
         // Kinds 3 to 5 differ only in the panel type and method; each reads the HistoryState
         // model from the listener at call time.
         case 3: {
            ((AudioOverlayOptionsToolPanel) target).onMenuChanged(listener.getStateModel(HistoryState.class));
            break;
         }
         case 4: {
            ((LegacyObviLixOptionToolPanel) target).onHistoryChanged(listener.getStateModel(HistoryState.class));
            break;
         }
         case 5: {
            ((ObviLixOptionToolPanel) target).onHistoryChanged(listener.getStateModel(HistoryState.class));
            break;
         }
         case 6: {
            VideoCompositionToolPanel panel = (VideoCompositionToolPanel) target;
            // Any one of these six keys is enough. The menu task is posted to the main thread and
            // is not run here, so handle returns before the panel changes.
            if (listener.contains("HistoryState.UNDO") || listener.contains("HistoryState.REDO") || listener.contains("HistoryState.HISTORY_CREATED") || listener.contains("TrimSettings.MUTE_STATE") || listener.contains("VideoState.VIDEO_START") || listener.contains("VideoState.VIDEO_STOP")) {
               ThreadUtils.runOnMainThread(new VideoCompositionMenuChangedTask(panel, listener));
            }
            // This check is separate from the one above, so an event carrying, say, both
            // "HistoryState.UNDO" and "TrimSettings.START_TIME" posts both tasks.
            if (listener.contains("VideoState.PRESENTATION_TIME") || listener.contains("TrimSettings.START_TIME") || listener.contains("TrimSettings.END_TIME")) {
               ThreadUtils.runOnMainThread(new VideoCompositionTimeViewsTask(panel));
            }

            break;
         }
         case 7: {
            ((TrimSlider) target).invalidate();
            break;
         }
         // Catches every kind not listed above, for example 8 or -1; each of them is treated as an
         // EditorActivity target.
         default: {
            ((EditorActivity) target).showVideoTooShortAlertIfNeeded();
         }
      }

   }
}

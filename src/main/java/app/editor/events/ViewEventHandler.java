/*
 * Dispatches one event call by the type given at construction, casting the target to the class
 * that type needs. The cases set a SourceVisibilityView's visibility from the source type and
 * react to weather, frame, adjust, video composition and audio events. Others forward history or
 * layer order changes to panels, post trim slider tasks to the main thread, or turn off rendering
 * of a stage view. Every type above 10 shows the EditorActivity's error alert.
 */
package app.editor.events;

import android.view.View;

import events.Listener;
import calls.CallsProvider;
import app.gl.BaseSurfaceView;

import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import ly.img.android.pesdk.backend.operator.rox.$RoxAdjustOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionCalls;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.TrimSliderRedrawTask;
import ly.img.android.pesdk.ui.widgets.TrimSliderRefreshTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class ViewEventHandler implements CallsProvider.Call {
  public final int type;

  public ViewEventHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object target, boolean flag) {
    // The type chooses both the target class and the action.
    switch (type) {
      case 0: {
        SourceVisibilityView sourceVisibilityView = (SourceVisibilityView) target;
        // Runs directly on the calling thread, unlike SourceBrokenVisibilityTask, which makes the
        // same BROKEN check for the accept button from a posted task. INVISIBLE keeps the view's
        // layout space.
        sourceVisibilityView.setVisibility(
            listener.getState(LoadState.class).getSourceType() == LoadState.SourceType.BROKEN ? View.INVISIBLE
                : View.VISIBLE);
        return;
      }
      case 1: {
        SmartStickerConfig config = (SmartStickerConfig) target;
        // Only a weather provider update event reaches the config; other events are ignored.
        if (listener.hasEvent("SmartStickerConfig.WEATHER_PROVIDER_UPDATE")) {
          config.onWeatherProviderUpdate();
        }
        return;
      }
      case 2: {
        FrameLayer layer = (FrameLayer) target;
        // Unlike LoadStateEventHandler type 2, which loads a frame, this case renders it; both
        // skip a layer whose setup is not done.
        if (layer.isSetupDone()) {
          layer.render();
        }
        return;
      }
      case 3:
        // Types 3 and 4 pass listener, target and flag straight to their accessors without
        // checking any event here.
        $RoxAdjustOperation_EventAccessor.invokeFlagDirty(listener, target, flag);
        return;
      case 4:
        $RoxVideoCompositionOperation_EventAccessor.onAudioStateChangeOnStop(listener, target, flag);
        return;
      case 5: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) target;
        toolPanel.onOverlayAudioChange();
        return;
      }
      case 6: {
        LegacyObviLixOptionToolPanel toolPanel = (LegacyObviLixOptionToolPanel) target;
        toolPanel.onHistoryChanged(listener.getState(HistoryState.class));
        return;
      }
      case 7: {
        ObviLixOptionToolPanel toolPanel = (ObviLixOptionToolPanel) target;
        toolPanel.onLayerOrderChange();
        return;
      }
      case 8: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) target;
        // Refreshes after a 100 ms timeout, and only when flag is false.
        if (!flag) {
          listener.addTimeout(100, toolPanel, VideoCompositionCalls.historyCallback);
        }
        return;
      }
      case 9: {
        TrimSlider trimSlider = (TrimSlider) target;
        // The two checks are independent. A presentation time event posts a redraw, a video list
        // or start time event posts a refresh, and a call with both posts both tasks.
        if (listener.hasEvent("VideoState.PRESENTATION_TIME")) {
          ThreadUtils.runOnMainThread(new TrimSliderRedrawTask(trimSlider));
        }

        if (listener.hasEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")
            || listener.hasEvent("VideoCompositionSettings.VIDEO_START_TIME")) {
          ThreadUtils.runOnMainThread(new TrimSliderRefreshTask(trimSlider));
        }
        return;
      }
      case 10: {
        // The target must be a StageView to pass the cast, even though only the renderEnabled
        // field of BaseSurfaceView is used.
        BaseSurfaceView surfaceView = (StageView) target;
        if (!flag) {
          // When flag is false rendering is disabled; nothing here enables it again.
          surfaceView.renderEnabled = false;
        }
        return;
      }
      // Type 11 (an AbstractTextureView posting tasks.ViewPostTask, absent; nothing constructs this type) is dropped.
      default:
        ((EditorActivity) target).showErrorAlert();
        return;
    }
  }
}

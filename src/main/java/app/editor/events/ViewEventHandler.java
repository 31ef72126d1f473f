package app.editor.events;

import android.view.View;

import events.Listener;
import calls.CallsProvider;
import app.gl.BaseSurfaceView;

import ly.img.android.pesdk.backend.layer.l_2;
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
import ly.img.android.pesdk.ui.panels.u_2;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.TrimSliderRedrawTask;
import ly.img.android.pesdk.ui.widgets.TrimSliderRefreshTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;
import ui.views.AbstractTextureView;
import tasks.ViewPostTask;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class ViewEventHandler implements CallsProvider.Call {
  public final int type;

  public ViewEventHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object o, boolean b) {
    // The type chooses both the target class of o and the action.
    switch (type) {
      case 0: {
        ProfileRepository changeVisibility = (ProfileRepository) o;
        // INVISIBLE rather than GONE keeps the layout space while the source is broken.
        changeVisibility.setVisibility(
            listener.getState(LoadState.class).v == LoadState.SourceType.BROKEN ? View.INVISIBLE
                : View.VISIBLE);
        return;
      }
      case 1: {
        SmartStickerConfig config = (SmartStickerConfig) o;
        if (listener.hasEvent("SmartStickerConfig.WEATHER_PROVIDER_UPDATE")) {
          config.C();
        }
        return;
      }
      case 2: {
        l_2 layer = (l_2) o;
        // Rendering is skipped until the layer's setup is done.
        if (layer.isSetupDone()) {
          layer.render();
        }
        return;
      }
      case 3:
        $RoxAdjustOperation_EventAccessor.b(listener, o, b);
        return;
      case 4:
        $RoxVideoCompositionOperation_EventAccessor.l(listener, o, b);
        return;
      case 5: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) o;
        toolPanel.onOverlayAudioChange();
        return;
      }
      case 6: {
        LegacyObviLixOptionToolPanel toolPanel = (LegacyObviLixOptionToolPanel) o;
        toolPanel.onHistoryChanged(listener.getState(HistoryState.class));
        return;
      }
      case 7: {
        ObviLixOptionToolPanel toolPanel = (ObviLixOptionToolPanel) o;
        toolPanel.onLayerOrderChange();
        return;
      }
      case 8: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) o;
        // Refreshes after a 100 ms timeout, and only when b is false.
        if (!b) {
          listener.addTimeout(100, toolPanel, u_2.a);
        }
        return;
      }
      case 9: {
        TrimSlider trimSlider = (TrimSlider) o;
        // Presentation time and video list changes post separate tasks; both may run for one
        // notification.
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
        BaseSurfaceView surfaceView = (StageView) o;
        if (!b) {
          // When b is false rendering is disabled; nothing here enables it again.
          surfaceView.renderEnabled = false;
        }
        return;
      }
      case 11: {
        View view = (AbstractTextureView) o;
        // Posting defers the task until the view's message queue runs it.
        view.post(new ViewPostTask(4, view));
        return;
      }
      default:
        ((EditorActivity) o).d0();
        return;
    }
  }
}

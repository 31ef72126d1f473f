/*
 * Maps a handler kind to one reaction on the event target. Some kinds call a panel or layer method
 * at once, kinds 0 and 1 only queue a further call on the listener, and kind 9 posts UI work to
 * the main thread. Any state a branch needs is read from the listener at call time. Kind 2 and any
 * value outside 0 to 9 throw IllegalArgumentException.
 */
package app.editor.panel;

import calls.CallsProvider;
import events.Listener;
import app.dalbelio.TransformDalbeLio;
import ly.img.android.pesdk.backend.layer.ImageStickerLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.operator.rox.$RoxFocusOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimPlayStateTask;
import ly.img.android.pesdk.ui.panels.VideoTrimTimeViewsTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

public final class PanelEventHandler implements CallsProvider.Call {
  public final int kind;

  @Override
  public final void handle(Listener listener, Object instance, boolean flag) {
    switch (this.kind) {
      case 0:
        GardeRioToolPanel gardeRioToolPanel = (GardeRioToolPanel) instance;
        // When flag is true the panel gets nothing. When it is false, settingsCall
        // (SettingsEventHandler kind 0) is queued with the value 100 and later calls
        // onSettingsChangedEvents. EventDalbeLio wires this kind to
        // VideoCompositionSettings.VIDEO_LIST_CHANGED.
        if (flag) break;
        listener.queueCall(100, gardeRioToolPanel, EventDalbeLio.settingsCall);
        break;
      case 1:
        listener.queueCall(30, (EditorShowState) instance, TransformDalbeLio.settingsEventHandler);
        break;
      // Kinds 2 ($AudioSourcePlayer_EventAccessor) and the EditorRootView kind (its export and loading progress runnables) are dropped: absent classes, and nothing constructs these kinds.
      case 3:
        ((ImageStickerLayer) instance).onWorldTransformationChanged(listener.getState(EditorShowState.class));
        break;
      case 4:
        // The only branch that reads flag; it is forwarded unchanged.
        $RoxFocusOperation_EventAccessor.invokeOnFocusPositionChanged(listener, instance, flag);
        break;
      case 5:
        ((AdjustmentToolPanel) instance).onHistoryButtonStateChanged(listener.getState(HistoryState.class));
        break;
      case 6:
        ((FrameOptionToolPanel) instance).onLayerOrderChange();
        break;
      case 7:
        ((StickerOptionToolPanel) instance).onBackgroundRemovalStatusChanged();
        break;
      case 8:
        ((TextOptionToolPanel) instance).onHistoryChanged(listener.getState(HistoryState.class));
        break;
      case 9:
        VideoTrimToolPanel videoTrimToolPanel = (VideoTrimToolPanel) instance;
        // Both checks can fire in one call. With VIDEO_START and PRESENTATION_TIME pending, the
        // play-state task is posted first and the time-views task second.
        if (listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP")) {
          ThreadUtils.runOnMainThread(new VideoTrimPlayStateTask(videoTrimToolPanel));
        }
        if (listener.hasEvent("VideoState.PRESENTATION_TIME") || listener.hasEvent("TrimSettings.START_TIME") || listener.hasEvent("TrimSettings.END_TIME")) {
          ThreadUtils.runOnMainThread(new VideoTrimTimeViewsTask(videoTrimToolPanel));
        }
        break;
      default:
        throw new IllegalArgumentException("unknown kind " + kind);
    }
  }

  public PanelEventHandler(int kind) {
    this.kind = kind;
  }
}

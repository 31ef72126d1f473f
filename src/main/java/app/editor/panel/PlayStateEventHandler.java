/*
 * Performs one state-driven update selected by kind, on the instance cast to the type that branch
 * expects. Kind 0 tells GardeRioToolPanel that the play state changed, and EventDalbeLio registers
 * it for VideoState.VIDEO_STOP in its synchrony map. Kind 5 defers its adjustment panel updates to
 * the main thread, depending on which events are pending. Every kind without a case, negative
 * values included, updates the title of an ImgLyTitleBar.
 */
package app.editor.panel;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.TextLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.rox.$RoxLayerCombineOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.AdjustmentHistoryButtonTask;
import ly.img.android.pesdk.ui.panels.AdjustmentSeekBarTask;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * Selected by kind. Kinds above 7 (and the dropped kind 2) all reach the ImgLyTitleBar branch.
 */
public final class PlayStateEventHandler implements CallsProvider.Call {
  public final int kind;

  @Override
  public final void handle(Listener listener, Object instance, boolean flag) {
    switch (this.kind) {
      case 0:
        ((GardeRioToolPanel) instance).onPlayStateChanged();
        break;
      case 1:
        ((EditorShowState) instance).onSourceLoaded(listener.getState(LoadState.class));
        break;
      // Kind 2 ($AudioSourcePlayer_EventAccessor, absent; nothing constructs this kind) is dropped.
      case 3:
        ((TextLayer) instance).onWorldTransformationChanged(listener.getState(EditorShowState.class));
        break;
      case 4:
        // flag is passed through only here; the other branches ignore it.
        $RoxLayerCombineOperation_EventAccessor.invokeOnHistoryChanged(listener, instance, flag);
        break;
      case 5:
        AdjustmentToolPanel adjustmentToolPanel = (AdjustmentToolPanel) instance;
        // History events and the colour revert are checked separately. With UNDO and
        // STATE_REVERTED both pending, the history-button task is posted and then the seek-bar
        // task. Only the history task receives the listener.
        if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED")) {
          ThreadUtils.runOnMainThread(new AdjustmentHistoryButtonTask(adjustmentToolPanel, listener));
        }
        if (listener.hasEvent("ColorAdjustmentSettings.STATE_REVERTED")) {
          ThreadUtils.runOnMainThread(new AdjustmentSeekBarTask(adjustmentToolPanel));
        }
        break;
      case 6:
        ((FrameToolPanel) instance).onAspectChange(listener.getState(TransformSettings.class));
        break;
      case 7:
        ((StickerOptionToolPanel) instance).updateColor();
        break;
      // Default branch: kind 2 and any kind of 8 or more cast instance to ImgLyTitleBar.
      default:
        ((ImgLyTitleBar) instance).updateTitle();
    }
  }

  public PlayStateEventHandler(int kind) {
    this.kind = kind;
  }
}

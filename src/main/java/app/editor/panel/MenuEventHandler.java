/*
 * Runs one of seven editor reactions, chosen by the constructor's kind, against the object passed
 * as instance. Kind 1 is the only branch that checks which events are pending on the listener. In
 * order, it may post a transform update to the main thread, reload source info in place and queue
 * a follow-up call. Negative kinds throw IllegalArgumentException just as high ones do.
 */
package app.editor.panel;

import calls.CallsProvider;
import events.Listener;
import app.dalbelio.TransformDalbeLio;
import app.dalbelio.TransformSettingsTask;
import ly.img.android.pesdk.backend.layer.TransformUILayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.rox.$RoxLayerCombineOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * Cases return directly, so each kind runs exactly one branch. Kinds above 6 are unknown.
 */
public final class MenuEventHandler implements CallsProvider.Call {
  public final int kind;

  @Override
  public final void handle(Listener listener, Object instance, boolean flag) {
    switch (this.kind) {
      case 0:
        ((GardeRioToolPanel)instance).onMenuChanged(listener.getState(HistoryState.class));
        return;
      case 1:
        EditorShowState editorShowState = (EditorShowState)instance;
        // The three checks are independent. With ROTATION and STATE_REVERTED pending but no size
        // or source event, the task is posted and the call is queued, while onSourceLoaded is
        // skipped.
        if (listener.hasEvent("TransformSettings.ROTATION") || listener.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
          ThreadUtils.runOnMainThread(new TransformSettingsTask(editorShowState, listener));
        }
        if (listener.hasEvent("EditorShowState.CHANGE_SIZE") || listener.hasEvent("LoadState.SOURCE_INFO")) {
          // Unlike the rotation branch, this runs on the caller's thread and happens before the
          // queued call below.
          editorShowState.onSourceLoaded(listener.getState(LoadState.class));
        }
        if (!listener.hasEvent("TransformSettings.STATE_REVERTED")) return;
        // Queues the TransformDalbeLio handler with the value 30. PanelEventHandler kind 1 makes
        // the same queueCall, but unconditionally.
        listener.queueCall(30, editorShowState, TransformDalbeLio.settingsEventHandler);
        return;
      case 2:
        ((TransformUILayer)instance).onWorldTransformationChanged(listener.getState(EditorShowState.class));
        return;
      case 3:
        // Only this branch uses flag, handing it on with listener and instance.
        $RoxLayerCombineOperation_EventAccessor.invokeOnLayerFlagDirty(listener, instance, flag);
        return;
      case 4:
        ((AudioGalleryToolPanel)instance).onAppResume();
        return;
      case 5:
        ((StickerOptionToolPanel)instance).onLayerOrderChange();
        return;
      case 6:
        ((VideoCompositionToolPanel)instance).onMenuChanged(listener.getState(HistoryState.class));
        return;
      // The ProgressView kind (an absent class; nothing constructs it) is dropped.
      default:
        throw new IllegalArgumentException("unknown kind " + kind);
    }
  }

  public MenuEventHandler(int kind) {
    this.kind = kind;
  }
}

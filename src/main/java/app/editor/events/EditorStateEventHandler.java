/*
 * Dispatches one event call to a target whose class and action depend on the type number given at
 * construction. Types 0 to 2 schedule the accept button refresh or the GardeRio settings call, or
 * ask LoadState to load source info. Higher types forward to focus, layer, sharpness, panel or
 * container code, several only when the listener reports a matching event. Any type above 10
 * treats the target as the EditorActivity and reacts to load, error, layout and export events.
 * CallbackRegistry registers type 0 for UiStateMenu.LEAVE_AND_REVERT_TOOL.
 */
package app.editor.events;

import events.Listener;
import calls.CallsProvider;
import app.editor.panel.EventDalbeLio;

import ly.img.android.pesdk.backend.layer.FocusUILayer;
import ly.img.android.pesdk.backend.layer.base.RenderableLayer;
import ly.img.android.pesdk.backend.layer.base.WorldTransformationRunnable;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.operator.rox.$RoxSharpnessOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixLayoutToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.ToolContainerStackTask;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

import editor.BackgroundExportTask;
import editor.LayoutChangedTask;
import editor.LoadReadyTask;
import editor.SourceErrorTask;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class EditorStateEventHandler implements CallsProvider.Call {
  public final int type;

  public EditorStateEventHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object target, boolean flag) {
    // The type chooses both the class of target and the action; types 0 and 1 behave as in the
    // other handlers.
    switch (type) {
      case 0:
        // The visible update happens later, in ButtonStateBinder type 0, which reads the tool
        // panel state when it runs.
        listener.addTimeout(30, (AcceptButton) target, CallbackRegistry.acceptButtonCall);
        return;
      case 1: {
        GardeRioToolPanel toolPanel = (GardeRioToolPanel) target;
        if (!flag) {
          listener.addTimeout(100, toolPanel, EventDalbeLio.settingsCall);
        }
        return;
      }
      // Unlike LoadStateEventHandler type 1, source info is loaded here on every call without
      // checking any event.
      case 2:
        ((LoadState) target).loadSourceInfo();
        return;
      case 3: {
        FocusUILayer layer = (FocusUILayer) target;
        // Passes true, where ToolPanelCallbackHandler type 3 passes false and only when a focus
        // mode is set.
        layer.refreshFocus(true);
        return;
      }
      case 4: {
        RenderableLayer layer = (RenderableLayer) target;
        // The runnable is posted to the main thread only for a transformation event; other events
        // leave the layer untouched.
        if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
          ThreadUtils.runOnMainThread(new WorldTransformationRunnable(layer, listener));
        }
        return;
      }
      case 5:
        // The flag is handed to the sharpness accessor as received.
        $RoxSharpnessOperation_EventAccessor.onSharpnessFlagDirty(listener, target, flag);
        return;
      case 6: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) target;
        toolPanel.onMenuChanged(listener.getState(HistoryState.class));
        return;
      }
      case 7: {
        LegacyObviLixOptionToolPanel toolPanel = (LegacyObviLixOptionToolPanel) target;
        toolPanel.setSelection();
        return;
      }
      case 8: {
        ObviLixLayoutToolPanel toolPanel = (ObviLixLayoutToolPanel) target;
        // Unlike type 7, the selection is set only for a config event.
        if (listener.hasEvent("ObviLixLayerSettings.CONFIG")) {
          toolPanel.setSelection();
        }
        return;
      }
      case 9: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) target;
        toolPanel.updateTimeViews();
        return;
      }
      case 10: {
        ToolContainer container = (ToolContainer) target;
        if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
          ThreadUtils.runOnMainThread(new ToolContainerStackTask(container, listener));
        }
        return;
      }
      // Each check below is independent, so one call can post several tasks. For example, with
      // both IS_READY and IMAGE_RECT present, LoadReadyTask is posted before LayoutChangedTask.
      // Either source error event, or both, posts a single SourceErrorTask.
      default: {
        EditorActivity activity = (EditorActivity) target;
        if (listener.hasEvent("LoadState.SOURCE_IS_BROKEN") || listener.hasEvent("LoadState.SOURCE_IS_UNSUPPORTED")) {
          ThreadUtils.runOnMainThread(new SourceErrorTask(activity));
        }

        if (listener.hasEvent("LoadState.IS_READY")) {
          ThreadUtils.runOnMainThread(new LoadReadyTask(activity));
        }

        if (listener.hasEvent("EditorShowState.IMAGE_RECT") || listener.hasEvent("UiStateMenu.LEAVE_TOOL")) {
          ThreadUtils.runOnMainThread(new LayoutChangedTask(activity));
        }

        if (listener.hasEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
          ThreadUtils.runOnMainThread(new BackgroundExportTask(activity));
        }

        // startExport runs directly on the calling thread instead of being posted like the tasks
        // above.
        if (listener.hasEvent("UiStateMenu.SAVE_CLICKED")) {
          activity.startExport();
        }
        return;
      }
    }
  }
}

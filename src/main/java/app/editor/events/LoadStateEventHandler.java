/*
 * Dispatches one event call by the type given at construction; type 0 is the init call
 * CallbackRegistry returns. For the accept button it posts main-thread tasks: a visibility check
 * on source info and, for any tool enter or leave event, a refresh that then schedules
 * ButtonStateBinder type 0 after a delay. Other types load source info, load frames, update layers
 * on transformation or forward history changes to panels. Any type above 8 calls onLayoutChanged
 * on the EditorActivity.
 */
package app.editor.events;

import events.Listener;
import calls.CallsProvider;

import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.layer.base.UILayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class LoadStateEventHandler implements CallsProvider.Call {
  public final int type;

  public LoadStateEventHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object target, boolean flag) {
    // The type chooses both the class of target and the action.
    switch (type) {
      case 0: {
        AcceptButton acceptButton = (AcceptButton) target;
        // The two checks are independent, so a call that carries both source info and a menu event
        // posts both tasks.
        if (listener.hasEvent("LoadState.SOURCE_INFO")) {
          ThreadUtils.runOnMainThread(new SourceBrokenVisibilityTask(listener, acceptButton));
        }

        if (listener.hasEvent("UiStateMenu.ENTER_TOOL") || listener.hasEvent("UiStateMenu.LEAVE_TOOL")
            || listener.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
          ThreadUtils.runOnMainThread(new AcceptButtonRefreshTask(listener, acceptButton));
        }
        return;
      }
      case 1: {
        LoadState state = (LoadState) target;
        // Source info is loaded only for these two events; any other event leaves the LoadState
        // untouched.
        if (listener.hasEvent("EditorShowState.IS_READY") || listener.hasEvent("LoadSettings.SOURCE")) {
          state.loadSourceInfo();
        }
        return;
      }
      case 2: {
        FrameLayer layer = (FrameLayer) target;
        // A layer whose setup is not done is skipped, and nothing here retries the load.
        if (layer.isSetupDone()) {
          layer.loadFrame();
        }
        return;
      }
      case 3: {
        UILayer layer = (UILayer) target;
        if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
          layer.onWorldTransformationChanged(listener.getState(EditorShowState.class));
        }
        return;
      }
      case 4: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) target;
        toolPanel.onMenuChanged(listener.getState(HistoryState.class));
        return;
      }
      case 5: {
        LegacyObviLixOptionToolPanel toolPanel = (LegacyObviLixOptionToolPanel) target;
        toolPanel.onHistoryChanged(listener.getState(HistoryState.class));
        return;
      }
      case 6: {
        ObviLixOptionToolPanel toolPanel = (ObviLixOptionToolPanel) target;
        toolPanel.onHistoryChanged(listener.getState(HistoryState.class));
        return;
      }
      // Types 4 and 7 make the same onMenuChanged call with the history state, each on a different
      // panel class.
      case 7: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) target;
        toolPanel.onMenuChanged(listener.getState(HistoryState.class));
        return;
      }
      case 8: {
        TrimSlider trimSlider = (TrimSlider) target;
        trimSlider.refresh();
        return;
      }
      // Reached by every type above 8; the target must be an EditorActivity, or the cast throws
      // ClassCastException.
      default: {
        EditorActivity editorActivity = (EditorActivity) target;
        editorActivity.onLayoutChanged();
        return;
      }
    }
  }
}

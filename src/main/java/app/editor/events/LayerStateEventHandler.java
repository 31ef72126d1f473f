/*
 * Dispatches one event call to a target chosen by the type given at construction, casting the
 * target to the class that type expects. Types 0 to 2 schedule the accept button refresh or the
 * GardeRio settings call, or load source info. The focus layer case fans focus setting events out
 * to main-thread tasks, and the other cases forward transformation, sharpness, panel, slider or
 * history updates. Any type above 9 finishes the EditorActivity. CallbackRegistry registers type 0
 * for UiStateMenu.LEAVE_TOOL.
 */
package app.editor.events;

import events.Listener;
import calls.CallsProvider;
import app.editor.panel.EventDalbeLio;

import ly.img.android.pesdk.backend.layer.FocusUILayer;
import ly.img.android.pesdk.backend.layer.FocusEnableTask;
import ly.img.android.pesdk.backend.layer.FocusInvalidateTask;
import ly.img.android.pesdk.backend.layer.FocusResetTask;
import ly.img.android.pesdk.backend.layer.base.UILayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.operator.rox.$RoxSharpnessOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class LayerStateEventHandler implements CallsProvider.Call {
  public final int type;

  public LayerStateEventHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object target, boolean flag) {
    // The type chooses both the class of target and the action; types 0 to 2 match the other
    // handlers.
    switch (type) {
      case 0:
        // Leaving a tool schedules ButtonStateBinder type 0 on the button after a delay of 30, so
        // the accept button is refreshed later.
        listener.addTimeout(30, (AcceptButton) target, CallbackRegistry.acceptButtonCall);
        return;
      case 1: {
        GardeRioToolPanel toolPanel = (GardeRioToolPanel) target;
        if (!flag) {
          listener.addTimeout(100, toolPanel, EventDalbeLio.settingsCall);
        }
        return;
      }
      case 2:
        ((LoadState) target).loadSourceInfo();
        return;
      case 3: {
        FocusUILayer layer = (FocusUILayer) target;

        // The transformation update runs synchronously on the calling thread, while the three
        // focus setting checks below post tasks to the main thread; one call can trigger all four.
        if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
          layer.onWorldTransformationChanged(listener.getState(EditorShowState.class));
        }

        if (listener.hasEvent("FocusSettings.MODE")) {
          ThreadUtils.runOnMainThread(new FocusResetTask(layer));
        }

        // A radius event, a position event or both together post only one FocusEnableTask.
        if (listener.hasEvent("FocusSettings.GRADIENT_RADIUS") || listener.hasEvent("FocusSettings.POSITION")) {
          ThreadUtils.runOnMainThread(new FocusEnableTask(layer));
        }

        if (listener.hasEvent("FocusSettings.INTENSITY")) {
          ThreadUtils.runOnMainThread(new FocusInvalidateTask(layer));
        }
        return;
      }
      // Unlike LoadStateEventHandler type 3, the transformation is updated on every call without
      // checking for the event.
      case 4:
        ((UILayer) target)
            .onWorldTransformationChanged(listener.getState(EditorShowState.class));
        return;
      case 5:
        // The flag is passed through unchanged to the sharpness accessor.
        $RoxSharpnessOperation_EventAccessor.onSharpnessChanged(listener, target, flag);
        return;
      case 6: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) target;
        // Visibility is updated only when flag is false.
        if (!flag) {
          toolPanel.onUpdateVisibility(listener.getState(UiStateMenu.class));
        }
        return;
      }
      case 7: {
        LegacyObviLixOptionToolPanel toolPanel = (LegacyObviLixOptionToolPanel) target;
        toolPanel.onDoubleTapped();
        return;
      }
      case 8: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) target;
        toolPanel.onMenuChanged(listener.getState(HistoryState.class));
        return;
      }
      case 9: {
        TrimSlider trimSlider = (TrimSlider) target;
        trimSlider.refresh();
        return;
      }
      // Every type above 9 lands here and closes the activity; if a target of another class is
      // registered under such a type, the cast throws ClassCastException instead.
      default: {
        EditorActivity activity = (EditorActivity) target;
        activity.finish();
        return;
      }
    }
  }
}

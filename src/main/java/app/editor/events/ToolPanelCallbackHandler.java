/*
 * Dispatches one event call by the type given at construction, casting the target to the class
 * each type needs. Type 0, registered in CallbackRegistry for UiStateMenu.ENTER_TOOL, schedules
 * the accept button refresh after a delay of 30. Type 7 likewise schedules the touch end callback
 * of a LegacyObviLix option panel. Other types post a layer list task, refresh focus or update
 * transformations, and some update panel visibility or attach panels only when the flag is false.
 * Any type above 10 calls onLayoutChanged on the EditorActivity.
 */
package app.editor.events;

import events.Listener;
import calls.CallsProvider;
import app.dalbelio.LayerListTask;
import app.editor.panel.EventDalbeLio;

import ly.img.android.pesdk.backend.layer.FocusUILayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.layer.base.RenderableLayer;
import ly.img.android.pesdk.backend.operator.rox.$RoxScreenOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixLayoutToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionCalls;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * Event call whose target and action are chosen by the type.
 */
public final class ToolPanelCallbackHandler implements CallsProvider.Call {
  public final int type;

  public ToolPanelCallbackHandler(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object target, boolean flag) {
    // Each type expects a different class for target; a mismatch between the registered type and
    // the object throws ClassCastException.
    switch (type) {
      case 0:
        // The refresh itself happens later, in ButtonStateBinder type 0, which reads the tool
        // panel state at that time rather than now.
        listener.addTimeout(30, (AcceptButton) target, CallbackRegistry.acceptButtonCall);
        return;
      case 1: {
        GardeRioToolPanel toolPanel = (GardeRioToolPanel) target;
        // A set flag skips the delayed settings refresh.
        if (!flag) {
          listener.addTimeout(100, toolPanel, EventDalbeLio.settingsCall);
        }
        return;
      }
      case 2: {
        LayerListSettings settings = (LayerListSettings) target;
        // The task is posted to the main thread only for an image rect event; other events leave
        // the settings untouched.
        if (listener.hasEvent("EditorShowState.IMAGE_RECT")) {
          ThreadUtils.runOnMainThread(new LayerListTask(settings, listener));
        }
        return;
      }
      case 3: {
        FocusUILayer layer = (FocusUILayer) target;
        // Focus is refreshed with false unless the mode is NO_FOCUS, but the UI invalidation below
        // runs in both cases, so a layer with focus off is still redrawn.
        if (listener.getState(FocusSettings.class).getFocusMode() != FocusSettings.MODE.NO_FOCUS) {
          layer.refreshFocus(false);
        }
        layer.postInvalidateUi();
        return;
      }
      case 4:
        ((RenderableLayer) target)
            .onWorldTransformationChanged(listener.getState(EditorShowState.class));
        return;
      case 5:
        // The flag is forwarded unchanged to the screen operation accessor.
        $RoxScreenOperation_EventAccessor.onPreviewDirtyChanged(listener, target, flag);
        return;
      case 6: {
        AudioOverlayOptionsToolPanel toolPanel = (AudioOverlayOptionsToolPanel) target;
        toolPanel.onMenuChanged(listener.getState(HistoryState.class));
        return;
      }
      case 7:
        // The touch end callback runs after a delay of 30 rather than at once.
        listener.addTimeout(30, ((LegacyObviLixOptionToolPanel) target), LegacyObviLixOptionCalls.touchEndCallback);
        return;
      case 8: {
        ObviLixLayoutToolPanel toolPanel = (ObviLixLayoutToolPanel) target;
        toolPanel.setSelection();
        return;
      }
      case 9: {
        VideoCompositionToolPanel toolPanel = (VideoCompositionToolPanel) target;
        // Visibility is updated only when flag is false.
        if (!flag) {
          UiStateMenu stateMenu = listener.getState(UiStateMenu.class);
          toolPanel.onUpdateVisibility(stateMenu);
        }
        return;
      }
      case 10: {
        ToolContainer container = (ToolContainer) target;
        // Panels are attached from the current menu state only when flag is false; a true flag
        // leaves the container as it is.
        if (!flag) {
          UiStateMenu menu = listener.getState(UiStateMenu.class);
          container.attachPanels(menu);
        }
        return;
      }
      default:
        ((EditorActivity) target).onLayoutChanged();
        return;
    }
  }
}

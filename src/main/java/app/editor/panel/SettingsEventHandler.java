package app.editor.panel;

import calls.ObjectCalls;
import events.Listener;
import app.dalbelio.TabRowContentUpdate;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * One class serves several callbacks, picked by kind at construction. Any kind other than 0 falls
 * to the default branch, which expects an EditorShowState instance.
 */
public final class SettingsEventHandler implements ObjectCalls.ObjectCall {
  public final int kind;

  @Override
  public final void handle(Listener listener, Object instance) {
    switch (this.kind) {
      case 0:
        ((GardeRioToolPanel) instance).onSettingsChangedEvents();
        break;
      default:
        // Hands the canvas refit after a reverted transformation to the main thread (it runs at
        // once when called there).
        ThreadUtils.runOnMainThread(new TabRowContentUpdate((EditorShowState) instance));
        break;
    }
  }

  public SettingsEventHandler(int kind) {
    this.kind = kind;
  }
}

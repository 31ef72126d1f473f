/*
 * Main-thread task that reads the current LoadState through the listener and hides the accept
 * button while the source type is BROKEN.
 */
package app.editor.events;

import events.Listener;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Hides the accept button while the loaded source is broken.
 */
public final class SourceBrokenVisibilityTask extends ThreadUtils.ProgressTask {
  public final AcceptButton button;
  public final Listener listener;

  public SourceBrokenVisibilityTask(Listener listener, AcceptButton button) {
    this.button = button;
    this.listener = listener;
  }

  @Override
  public final void run() {
    LoadState loadState = this.listener.getState(LoadState.class);
    // 4 is View.INVISIBLE, which keeps the button's layout space, and 0 is View.VISIBLE.
    this.button.setVisibility(loadState.getSourceType() == LoadState.SourceType.BROKEN ? 4 : 0);
  }
}

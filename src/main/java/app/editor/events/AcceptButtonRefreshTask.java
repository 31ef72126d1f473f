/*
 * Task posted by LoadStateEventHandler that, when run, schedules the shared type-0
 * ButtonStateBinder on the held accept button after a delay of 30, so the refresh happens later
 * rather than at once.
 */
package app.editor.events;

import events.Listener;

import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Schedules a refresh of the accept button.
 */
public final class AcceptButtonRefreshTask extends ThreadUtils.ProgressTask {
  public final Listener listener;
  public final AcceptButton button;

  public AcceptButtonRefreshTask(Listener listener, AcceptButton button) {
    this.listener = listener;
    this.button = button;
  }

  @Override
  public final void run() {
    listener.addTimeout(30, this.button, CallbackRegistry.acceptButtonCall);
  }
}

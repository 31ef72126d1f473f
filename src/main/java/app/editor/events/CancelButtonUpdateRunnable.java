/*
 * Task that EditorShowEventCall case 0 posts on tool enter or leave events. When it runs, it
 * dispatches the held button with the shared CancelButtonVisibilityCall, using the same code 30 as
 * the direct dispatches.
 */
package app.editor.events;

import events.Listener;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Re-applies the cancel button visibility on the main thread.
 */
public final class CancelButtonUpdateRunnable extends ThreadUtils.ProgressTask {
    public final CancelButton button;
    public final Listener listener;

    public CancelButtonUpdateRunnable(Listener listener, CancelButton button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void run() {
        listener.dispatch(30, button, CancelButtonDalbeLio.cancelButtonCall);
    }
}

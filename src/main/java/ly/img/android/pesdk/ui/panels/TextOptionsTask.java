/*
 * Task that, when run, calls the listener's registerCall with the value 30, its
 * TextOptionToolPanel and the shared TextOptionCalls.quickOptionCallback.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextOptionsTask extends ThreadUtils.ProgressTask {
    public final Listener listener;
    public final TextOptionToolPanel panel;

    public TextOptionsTask(Listener listener, TextOptionToolPanel panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public void run() {
        // Uses the single static callback instead of creating one per task.
        TextOptionQuickOptionCallback callback = TextOptionCalls.quickOptionCallback;
        listener.registerCall(
                30,
                panel,
                callback
        );
    }
}

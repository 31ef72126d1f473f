/*
 * Task that, when run, passes the value 30, its ObviLixOptionToolPanel and the shared
 * ObviLixOptionCalls.quickOptionCallback to the listener's registerCall.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixOptionsTask extends ThreadUtils.ProgressTask {
    public final Listener listener;
    public final ObviLixOptionToolPanel panel;

    public ObviLixOptionsTask(Listener listener, ObviLixOptionToolPanel panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public void run() {
        // Reuses the one static callback instance instead of creating a new one per task.
        ObviLixQuickOptionCallback callback = ObviLixOptionCalls.quickOptionCallback;
        listener.registerCall(
                30,
                panel,
                callback
        );
    }
}

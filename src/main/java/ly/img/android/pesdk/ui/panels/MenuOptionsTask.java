package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that hands the panel and its quick option visibility handler to the listener with code 30.
 */
public final class MenuOptionsTask extends ThreadUtils.ProgressTask {
    public final Listener listener;
    public final MenuToolPanel panel;

    public MenuOptionsTask(Listener listener, MenuToolPanel panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public void run() {
        // Hands over the one static handler from MenuCalls, so no new handler is created per dispatch.
        listener.dispatch(30, panel, MenuCalls.quickOptionCallback);
    }
}

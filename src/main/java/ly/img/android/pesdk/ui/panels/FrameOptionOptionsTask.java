package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that hands the panel and its visibility handler to the listener with code 30.
 */
public final class FrameOptionOptionsTask extends ThreadUtils.ProgressTask {
    public final Listener listener;
    public final FrameOptionToolPanel panel;

    public FrameOptionOptionsTask(Listener listener, FrameOptionToolPanel panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public void run() {
        // Hands over the one static handler from FrameOptionCalls, so no new handler is created per dispatch.
        listener.dispatch(30, panel, FrameOptionCalls.toolOptionVisibilityHandler);
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.refresh().
 */
public final class FrameOptionRefreshTask extends ThreadUtils.ProgressTask {
    public final FrameOptionToolPanel panel;

    public FrameOptionRefreshTask(FrameOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Refreshes the panel without passing event data.
        panel.refresh();
    }
}

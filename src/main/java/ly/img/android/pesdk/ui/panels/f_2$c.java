package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.refresh().
 */
public final class f_2$c extends ThreadUtils.f_2 {
    public final FrameOptionToolPanel val$a;

    public f_2$c(FrameOptionToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Refreshes the panel without passing event data.
        val$a.refresh();
    }
}

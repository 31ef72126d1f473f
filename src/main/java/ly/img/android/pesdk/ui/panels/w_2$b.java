package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/** Task that shows the current position and the trimmed length on the {@link VideoTrimToolPanel}. */
public final class w_2$b extends ThreadUtils.f_2 {

    public final VideoTrimToolPanel panel;

    public w_2$b(VideoTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateTimeViews();
    }
}

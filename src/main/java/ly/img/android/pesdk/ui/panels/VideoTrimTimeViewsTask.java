package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/** Task that shows the current position and the trimmed length on the {@link VideoTrimToolPanel}. */
public final class VideoTrimTimeViewsTask extends ThreadUtils.ProgressTask {

    public final VideoTrimToolPanel panel;

    public VideoTrimTimeViewsTask(VideoTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateTimeViews();
    }
}

/*
 * Task whose run calls updateTimeViews on the VideoCompositionToolPanel given at construction,
 * keeping no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionTimeViewsTask extends ThreadUtils.ProgressTask {

    public final VideoCompositionToolPanel panel;

    public VideoCompositionTimeViewsTask(VideoCompositionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateTimeViews();
    }
}

/*
 * Task whose run calls updateTimeViews on the VideoCompositionTrimToolPanel stored at
 * construction, with no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionTrimTimeViewsTask extends ThreadUtils.ProgressTask {

    public final VideoCompositionTrimToolPanel panel;

    public VideoCompositionTrimTimeViewsTask(VideoCompositionTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateTimeViews();
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/** Task that shows the play state on the {@link VideoTrimToolPanel}'s play/pause toggle. */
public final class VideoTrimPlayStateTask extends ThreadUtils.ProgressTask {

    public final VideoTrimToolPanel panel;

    public VideoTrimPlayStateTask(VideoTrimToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updatePlayState();
    }
}

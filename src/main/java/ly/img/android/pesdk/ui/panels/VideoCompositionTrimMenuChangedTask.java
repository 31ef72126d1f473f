/*
 * Task that, on run, reads the HistoryState from its listener and hands it to the
 * VideoCompositionTrimToolPanel's onMenuChanged; the constructor takes the panel before the
 * listener.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionTrimMenuChangedTask extends ThreadUtils.ProgressTask {

    public final VideoCompositionTrimToolPanel panel;
    public final Listener listener;

    public VideoCompositionTrimMenuChangedTask(VideoCompositionTrimToolPanel panel, Listener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Looked up when the task runs rather than when it is built, so the panel sees the current
        // history.
        HistoryState historyState = listener.getState(HistoryState.class);
        panel.onMenuChanged(historyState);
    }
}

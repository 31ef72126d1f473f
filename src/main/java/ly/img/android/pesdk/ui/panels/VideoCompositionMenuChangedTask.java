/*
 * Task that, on run, reads the HistoryState from its listener and passes it to the
 * VideoCompositionToolPanel's onMenuChanged; note the constructor takes the panel first.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionMenuChangedTask extends ThreadUtils.ProgressTask {

    public final VideoCompositionToolPanel panel;
    public final Listener listener;

    public VideoCompositionMenuChangedTask(VideoCompositionToolPanel panel, Listener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Fetched at run time, not at construction, so the panel gets the state current when the
        // task executes.
        HistoryState historyState = listener.getState(HistoryState.class);
        panel.onMenuChanged(historyState);
    }
}

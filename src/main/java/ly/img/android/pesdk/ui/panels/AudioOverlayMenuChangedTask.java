package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onMenuChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see AudioOverlayOptionsToolPanel#onMenuChanged(HistoryState)
 */
public final class AudioOverlayMenuChangedTask extends ThreadUtils.ProgressTask {
    public final AudioOverlayOptionsToolPanel panel;
    public final Listener listener;

    public AudioOverlayMenuChangedTask(AudioOverlayOptionsToolPanel panel, Listener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The HistoryState is read from the listener when the task runs, not when it is built, so
        // the panel gets the state current at that time.
        HistoryState state = listener.get(HistoryState.class);
        // Passes the value exactly as get returned it. This task adds no null check.
        panel.onMenuChanged(state);
    }
}

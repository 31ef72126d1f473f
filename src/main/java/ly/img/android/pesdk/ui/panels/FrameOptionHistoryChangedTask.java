package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onHistoryChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see FrameOptionToolPanel#onHistoryChanged(HistoryState)
 */
public final class FrameOptionHistoryChangedTask extends ThreadUtils.ProgressTask {
    public final FrameOptionToolPanel panel;
    public final Listener listener;

    public FrameOptionHistoryChangedTask(Listener listener, FrameOptionToolPanel panel) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read from the listener at run time, so the panel sees the state current when the task
        // executes.
        HistoryState state = listener.get(HistoryState.class);
        // Passes the value from get unchanged. This task adds no null check.
        panel.onHistoryChanged(state);
    }
}

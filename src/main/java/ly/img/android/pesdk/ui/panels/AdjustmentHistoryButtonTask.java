package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onHistoryButtonStateChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see AdjustmentToolPanel#onHistoryButtonStateChanged(HistoryState)
 */
public final class AdjustmentHistoryButtonTask extends ThreadUtils.ProgressTask {
    public final AdjustmentToolPanel panel;
    public final Listener listener;

    public AdjustmentHistoryButtonTask(AdjustmentToolPanel panel, Listener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read when the task runs, so the undo/redo toggles follow the newest history step.
        HistoryState state = listener.get(HistoryState.class);
        panel.onHistoryButtonStateChanged(state);
    }
}

package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onHistoryButtonStateChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see AdjustmentToolPanel#onHistoryButtonStateChanged(HistoryState)
 */
public final class a_2$a extends ThreadUtils.f_2 {
    public final AdjustmentToolPanel val$a;
    public final Listener val$b;

    public a_2$a(AdjustmentToolPanel panel, Listener listener) {
        this.val$a = panel;
        this.val$b = listener;
    }

    @Override
    public void run() {
        // Read when the task runs, so the undo/redo toggles follow the newest history step.
        HistoryState state = val$b.get(HistoryState.class);
        val$a.onHistoryButtonStateChanged(state);
    }
}

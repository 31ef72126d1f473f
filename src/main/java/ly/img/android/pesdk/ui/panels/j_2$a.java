package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onHistoryChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see LegacyObviLixOptionToolPanel#onHistoryChanged(HistoryState)
 */
public final class j_2$a extends ThreadUtils.f_2 {
    public final LegacyObviLixOptionToolPanel val$a;
    public final Listener val$b;

    public j_2$a(Listener listener, LegacyObviLixOptionToolPanel panel) {
        this.val$a = panel;
        this.val$b = listener;
    }

    @Override
    public void run() {
        // Read from the listener at run time, so the panel sees the state current when the task
        // executes.
        HistoryState arg = val$b.get(HistoryState.class);
        // Passes the value from get unchanged. This task adds no null check.
        val$a.onHistoryChanged(arg);
    }
}

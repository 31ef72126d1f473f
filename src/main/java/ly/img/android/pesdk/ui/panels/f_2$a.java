package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onHistoryChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see FrameOptionToolPanel#onHistoryChanged(HistoryState)
 */
public final class f_2$a extends ThreadUtils.f_2 {
    public final FrameOptionToolPanel val$a;
    public final Listener val$b;

    public f_2$a(Listener listener, FrameOptionToolPanel panel) {
        this.val$a = panel;
        this.val$b = listener;
    }

    @Override
    public void run() {
        // Read from the listener at run time, so the panel sees the state current when the task
        // executes.
        HistoryState state = val$b.get(HistoryState.class);
        // Passes the value from get unchanged. This task adds no null check.
        val$a.onHistoryChanged(state);
    }
}

package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onMenuChanged(HistoryState) with the HistoryState taken from the listener.
 *
 * @see AudioOverlayOptionsToolPanel#onMenuChanged(HistoryState)
 */
public final class c_2$a extends ThreadUtils.f_2 {
    public final AudioOverlayOptionsToolPanel val$a;
    public final Listener val$b;

    public c_2$a(AudioOverlayOptionsToolPanel panel, Listener listener) {
        this.val$a = panel;
        this.val$b = listener;
    }

    @Override
    public void run() {
        // The HistoryState is read from the listener when the task runs, not when it is built, so
        // the panel gets the state current at that time.
        HistoryState state = val$b.get(HistoryState.class);
        // Passes the value exactly as get returned it. This task adds no null check.
        val$a.onMenuChanged(state);
    }
}

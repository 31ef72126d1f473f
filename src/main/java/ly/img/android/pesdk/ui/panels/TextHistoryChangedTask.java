/*
 * Task that, when run, fetches the HistoryState from its listener and forwards it to the stored
 * TextOptionToolPanel's onHistoryChanged.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextHistoryChangedTask extends ThreadUtils.ProgressTask {
    public final TextOptionToolPanel panel;
    public final Listener listener;

    public TextHistoryChangedTask(Listener listener, TextOptionToolPanel panel) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Looked up at run time, not construction time, so the panel sees the history current when
        // the task executes.
        HistoryState historyState = listener.getState(HistoryState.class);
        panel.onHistoryChanged(historyState);
    }
}

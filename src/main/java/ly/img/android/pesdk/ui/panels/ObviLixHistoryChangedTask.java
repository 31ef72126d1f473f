/*
 * Task that, when run, fetches the HistoryState from its listener and hands it to the stored
 * ObviLixOptionToolPanel's onHistoryChanged.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixHistoryChangedTask extends ThreadUtils.ProgressTask {
    public final ObviLixOptionToolPanel panel;
    public final Listener listener;

    public ObviLixHistoryChangedTask(Listener listener, ObviLixOptionToolPanel panel) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The state is looked up here rather than in the constructor, so the panel sees the
        // history as it is when the task executes.
        HistoryState historyState = listener.getState(HistoryState.class);
        panel.onHistoryChanged(historyState);
    }
}

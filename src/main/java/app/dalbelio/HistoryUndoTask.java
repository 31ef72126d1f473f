/*
 * Wraps a HistoryState so that running this ProgressTask calls that state's J method.
 */
package app.dalbelio;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class HistoryUndoTask extends ThreadUtils.ProgressTask {

    public final HistoryState historyState;

    public HistoryUndoTask(HistoryState state) {
        super();
        this.historyState = state;
    }

    @Override
    public void run() {
        historyState.J();
    }
}

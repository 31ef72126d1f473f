/*
 * Task that, when run, reads the HistoryState from its listener and passes it to the stored
 * StickerOptionToolPanel's onHistoryChanged.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerHistoryChangedTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;
    public final Listener listener;

    public StickerHistoryChangedTask(Listener listener, StickerOptionToolPanel panel) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Fetched at run time rather than in the constructor, so the panel receives the history as
        // it stands when the task executes.
        HistoryState historyState = listener.getState(HistoryState.class);
        panel.onHistoryChanged(historyState);
    }
}

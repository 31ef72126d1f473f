/*
 * Callback that casts the given panel to VideoCompositionToolPanel and calls its
 * createHistoryEntry; other panel types throw ClassCastException.
 */
package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;

public final class VideoCompositionHistoryCallback implements ObjectCalls.ObjectCall {

    @Override
    public void handle(Listener listener, Object panel) {
        ((VideoCompositionToolPanel) panel).createHistoryEntry();
    }

}

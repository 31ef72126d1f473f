package ly.img.android.pesdk.ui.panels;

import eventcalls.Callbacks;
import handler.Listener;

/**
 * Casts to VideoCompositionToolPanel and records a history entry. Any other panel type throws
 * ClassCastException.
 */
public final class VideoCompositionHistoryCallback implements Callbacks.ApplyCallback {

    @Override
    public void apply(Listener listener, Object panel) {
        ((VideoCompositionToolPanel) panel).createHistoryEntry();
    }

}

package ly.img.android.pesdk.ui.panels;

import eventcalls.Callbacks;
import handler.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Casts the panel to ObviLixOptionToolPanel. Any other panel type throws ClassCastException.
 */
public final class ObviLixTouchEndCallback implements Callbacks.ApplyCallback {
    @Override
    public void apply(Listener listener, Object panel) {
        ((ObviLixOptionToolPanel) panel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu.class));
    }
}

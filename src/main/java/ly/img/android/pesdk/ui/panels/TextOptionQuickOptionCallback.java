package ly.img.android.pesdk.ui.panels;

import eventcalls.Callbacks;
import handler.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Casts to TextOptionToolPanel. Any other panel type throws ClassCastException.
 */
public final class TextOptionQuickOptionCallback implements Callbacks.ApplyCallback {
    @Override
    public void apply(Listener listener, Object panel) {
        ((TextOptionToolPanel) panel).changeQuickOptionVisibility(listener.getState(UiStateMenu.class));
    }
}

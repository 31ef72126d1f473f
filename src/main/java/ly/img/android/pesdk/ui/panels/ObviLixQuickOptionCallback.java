package ly.img.android.pesdk.ui.panels;

import eventcalls.Callbacks;
import handler.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Casts to ObviLixOptionToolPanel, so any other panel type fails with ClassCastException.
 */
public final class ObviLixQuickOptionCallback implements Callbacks.ApplyCallback {
    @Override
    public void apply(Listener listener, Object panel) {
        ((ObviLixOptionToolPanel) panel).changeQuickOptionVisibility(listener.getState(UiStateMenu.class));
    }
}

package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Casts to ObviLixOptionToolPanel, so any other panel type fails with ClassCastException.
 */
public final class ObviLixQuickOptionCallback implements ObjectCalls.ObjectCall {
    @Override
    public void handle(Listener listener, Object panel) {
        ((ObviLixOptionToolPanel) panel).changeQuickOptionVisibility(listener.getState(UiStateMenu.class));
    }
}

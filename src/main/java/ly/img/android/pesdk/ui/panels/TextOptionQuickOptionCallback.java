/*
 * Callback that casts the given panel to TextOptionToolPanel and updates its quick-option
 * visibility from the listener's UiStateMenu; any other panel type throws ClassCastException.
 */
package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class TextOptionQuickOptionCallback implements ObjectCalls.ObjectCall {
    @Override
    public void handle(Listener listener, Object panel) {
        ((TextOptionToolPanel) panel).changeQuickOptionVisibility(listener.getState(UiStateMenu.class));
    }
}

package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Casts the panel to ObviLixOptionToolPanel. Any other panel type throws ClassCastException.
 */
public final class ObviLixTouchEndCallback implements ObjectCalls.ObjectCall {
    @Override
    public void handle(Listener listener, Object panel) {
        ((ObviLixOptionToolPanel) panel).saveHistoryOnTouchEnd(listener.getState(UiStateMenu.class));
    }
}

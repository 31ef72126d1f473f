package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Object call that assumes the target is a LegacyObviLixOptionToolPanel. Any other object
 * throws ClassCastException.
 */
public final class LegacyObviLixQuickOptionCallback implements ObjectCalls.ObjectCall {
    public LegacyObviLixQuickOptionCallback() {}

    @Override
    public final void handle(Listener listener, Object o) {
        ((LegacyObviLixOptionToolPanel)o).changeQuickOptionVisibility(listener.get(UiStateMenu.class));
    }
    
}

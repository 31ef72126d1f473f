package ly.img.android.pesdk.ui.panels;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Object call that assumes the target is a MenuToolPanel. Any other object throws
 * ClassCastException.
 */
public final class MenuQuickOptionCallback implements ObjectCalls.ObjectCall {
    public MenuQuickOptionCallback() {}

    @Override
    public final void handle(Listener listener, Object o) {
        ((MenuToolPanel)o).changeQuickOptionVisibility(listener.get(UiStateMenu.class));
    }
    
}

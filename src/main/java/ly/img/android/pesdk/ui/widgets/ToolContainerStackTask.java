package ly.img.android.pesdk.ui.widgets;

import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that shows the panels of the current tool stack in a {@link ToolContainer}.
 *
 * @see ToolContainer#attachPanels(UiStateMenu)
 */
public final class ToolContainerStackTask extends ThreadUtils.ProgressTask {

    public final ToolContainer container;
    public final Listener listener;

    public ToolContainerStackTask(ToolContainer container, Listener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The stack is read when the task runs on the main thread, not when it was posted.
        container.attachPanels(listener.getState(UiStateMenu.class));
    }
}

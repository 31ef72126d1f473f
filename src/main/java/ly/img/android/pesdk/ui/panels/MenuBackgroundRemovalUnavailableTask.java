package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuBackgroundRemovalUnavailableTask extends ThreadUtils.ProgressTask {
    public final MenuToolPanel panel;

    public MenuBackgroundRemovalUnavailableTask(MenuToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Takes no event data. It is the counterpart of MenuBackgroundRemovalAvailableTask.
        panel.onBackgroundRemovalUnavailable();
    }
}

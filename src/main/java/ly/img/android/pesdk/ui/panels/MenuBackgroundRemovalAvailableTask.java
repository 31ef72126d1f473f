package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuBackgroundRemovalAvailableTask extends ThreadUtils.ProgressTask {
    public final MenuToolPanel panel;

    public MenuBackgroundRemovalAvailableTask(MenuToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Takes no event data. It only signals that background removal can be offered.
        panel.onBackgroundRemovalAvailable();
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onMenuChanged().
 *
 * @see MenuToolPanel#onMenuChanged()
 */
public final class MenuToolChangedTask extends ThreadUtils.ProgressTask {
    public final MenuToolPanel panel;

    public MenuToolChangedTask(MenuToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no arguments, unlike the variant in AudioOverlayMenuChangedTask that receives a HistoryState.
        panel.onMenuChanged();
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.updateColorItem().
 *
 * @see BrushToolPanel#updateColorItem()
 */
public final class BrushColorTask extends ThreadUtils.ProgressTask {
    public final BrushToolPanel panel;

    public BrushColorTask(BrushToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the color it needs itself.
        panel.updateColorItem();
    }
}

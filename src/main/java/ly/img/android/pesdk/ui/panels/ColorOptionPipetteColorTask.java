package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.setPipetteColor().
 *
 * @see ColorOptionToolPanel#setPipetteColor()
 */
public final class ColorOptionPipetteColorTask extends ThreadUtils.ProgressTask {

    public final ColorOptionToolPanel panel;

    public ColorOptionPipetteColorTask(ColorOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no event data. The panel itself reads the pipette color it applies.
        panel.setPipetteColor();
    }
}

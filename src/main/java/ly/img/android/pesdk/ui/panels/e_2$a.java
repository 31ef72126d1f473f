package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.setPipetteColor().
 *
 * @see ColorOptionToolPanel#setPipetteColor()
 */
public final class e_2$a extends ThreadUtils.f_2 {

    public final ColorOptionToolPanel val$a;

    public e_2$a(ColorOptionToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no event data. The panel itself reads the pipette color it applies.
        val$a.setPipetteColor();
    }
}

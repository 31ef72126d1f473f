package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.updateColorItem().
 *
 * @see BrushToolPanel#updateColorItem()
 */
public final class d_2$c extends ThreadUtils.f_2 {
    public final BrushToolPanel val$a;

    public d_2$c(BrushToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the color it needs itself.
        val$a.updateColorItem();
    }
}

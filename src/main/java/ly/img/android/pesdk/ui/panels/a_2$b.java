package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.updateSeekBar() after the color adjustments were reverted.
 *
 * @see AdjustmentToolPanel#updateSeekBar()
 */
public final class a_2$b extends ThreadUtils.f_2 {
    public final AdjustmentToolPanel val$a;

    public a_2$b(AdjustmentToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // The slider reads the restored value of the selected adjustment itself.
        val$a.updateSeekBar();
    }
}

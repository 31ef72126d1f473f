package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.updateSeekBar() after the color adjustments were reverted.
 *
 * @see AdjustmentToolPanel#updateSeekBar()
 */
public final class AdjustmentSeekBarTask extends ThreadUtils.ProgressTask {
    public final AdjustmentToolPanel panel;

    public AdjustmentSeekBarTask(AdjustmentToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // The slider reads the restored value of the selected adjustment itself.
        panel.updateSeekBar();
    }
}

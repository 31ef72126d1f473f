package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see BrushToolPanel#onLayerOrderChange()
 */
public final class BrushLayerOrderTask extends ThreadUtils.ProgressTask {
    public final BrushToolPanel panel;

    public BrushLayerOrderTask(BrushToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no event data. The panel must read any layer state it needs itself.
        panel.onLayerOrderChange();
    }
}

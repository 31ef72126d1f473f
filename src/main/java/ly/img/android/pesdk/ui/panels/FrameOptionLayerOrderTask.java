package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see FrameOptionToolPanel#onLayerOrderChange()
 */
public final class FrameOptionLayerOrderTask extends ThreadUtils.ProgressTask {
    public final FrameOptionToolPanel panel;

    public FrameOptionLayerOrderTask(FrameOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the layer list itself.
        panel.onLayerOrderChange();
    }
}

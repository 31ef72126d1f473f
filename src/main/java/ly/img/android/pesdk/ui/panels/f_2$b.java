package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see FrameOptionToolPanel#onLayerOrderChange()
 */
public final class f_2$b extends ThreadUtils.f_2 {
    public final FrameOptionToolPanel val$a;

    public f_2$b(FrameOptionToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the layer list itself.
        val$a.onLayerOrderChange();
    }
}

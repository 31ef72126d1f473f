package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see BrushToolPanel#onLayerOrderChange()
 */
public final class d_2$a extends ThreadUtils.f_2 {
    public final BrushToolPanel val$a;

    public d_2$a(BrushToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no event data. The panel must read any layer state it needs itself.
        val$a.onLayerOrderChange();
    }
}

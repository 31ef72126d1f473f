package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see LegacyObviLixOptionToolPanel#onLayerOrderChange()
 */
public final class j_2$b extends ThreadUtils.f_2 {
    public final LegacyObviLixOptionToolPanel val$a;

    public j_2$b(LegacyObviLixOptionToolPanel panel) {
        this.val$a = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the layer list itself.
        val$a.onLayerOrderChange();
    }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Task that calls panel.onLayerOrderChange().
 *
 * @see LegacyObviLixOptionToolPanel#onLayerOrderChange()
 */
public final class LegacyObviLixLayerOrderTask extends ThreadUtils.ProgressTask {
    public final LegacyObviLixOptionToolPanel panel;

    public LegacyObviLixLayerOrderTask(LegacyObviLixOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Takes no arguments. The panel reads the layer list itself.
        panel.onLayerOrderChange();
    }
}

/*
 * Task whose run calls onLayerOrderChange on the ObviLixOptionToolPanel given at construction; it
 * keeps no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ObviLixLayerOrderTask extends ThreadUtils.ProgressTask {
    public final ObviLixOptionToolPanel panel;

    public ObviLixLayerOrderTask(ObviLixOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onLayerOrderChange();
    }
}

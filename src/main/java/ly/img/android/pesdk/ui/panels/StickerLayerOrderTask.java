/*
 * Task whose run calls onLayerOrderChange on the StickerOptionToolPanel given at construction,
 * keeping no other state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerLayerOrderTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public StickerLayerOrderTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onLayerOrderChange();
    }
}

/*
 * Task whose run forwards straight to onConfigChange on the StickerOptionToolPanel held in its
 * final panel field.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerConfigChangeTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public StickerConfigChangeTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onConfigChange();
    }
}

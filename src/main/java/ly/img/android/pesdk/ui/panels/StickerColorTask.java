/*
 * Task that calls updateColor on the StickerOptionToolPanel captured at construction each time it
 * is run.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerColorTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public StickerColorTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateColor();
    }
}

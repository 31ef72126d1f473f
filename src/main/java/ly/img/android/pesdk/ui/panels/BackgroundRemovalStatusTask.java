/*
 * Wraps a StickerOptionToolPanel so that each run of this task calls that panel's
 * onBackgroundRemovalStatusChanged, with no other state kept.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class BackgroundRemovalStatusTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public BackgroundRemovalStatusTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onBackgroundRemovalStatusChanged();
    }
}

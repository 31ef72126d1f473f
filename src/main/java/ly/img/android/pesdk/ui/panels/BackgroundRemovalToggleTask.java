/*
 * Wraps a StickerOptionToolPanel so that each run of this task calls that panel's
 * onBackgroundRemovalToggle, with the panel fixed at construction.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class BackgroundRemovalToggleTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public BackgroundRemovalToggleTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onBackgroundRemovalToggle();
    }
}

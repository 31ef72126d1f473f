/*
 * Task whose run calls updateSeekBarView on the StickerOptionToolPanel stored at construction,
 * with no further logic.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class StickerSeekBarTask extends ThreadUtils.ProgressTask {
    public final StickerOptionToolPanel panel;

    public StickerSeekBarTask(StickerOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateSeekBarView();
    }
}

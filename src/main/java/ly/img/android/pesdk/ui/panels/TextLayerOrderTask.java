/*
 * Task whose run calls onLayerOrderChange on the TextOptionToolPanel held in its final panel
 * field.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class TextLayerOrderTask extends ThreadUtils.ProgressTask {
    public final TextOptionToolPanel panel;

    public TextLayerOrderTask(TextOptionToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.onLayerOrderChange();
    }
}

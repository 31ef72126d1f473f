/*
 * Task that, when run, registers the shared StickerOptionCalls.toolOptionVisibilityHandler for its
 * StickerOptionToolPanel by calling the listener's registerCall with the value 30, the panel and
 * that handler.
 */
package ly.img.android.pesdk.ui.panels;

import events.Listener;
import ly.img.android.pesdk.utils.ThreadUtils;
import video.editor.ToolOptionVisibilityHandler;

public final class StickerOptionsTask extends ThreadUtils.ProgressTask {
    public final Listener listener;
    public final StickerOptionToolPanel panel;

    public StickerOptionsTask(Listener listener, StickerOptionToolPanel panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public void run() {
        ToolOptionVisibilityHandler handler = StickerOptionCalls.toolOptionVisibilityHandler;
        listener.registerCall(
                30,
                panel,
                handler
        );
    }
}

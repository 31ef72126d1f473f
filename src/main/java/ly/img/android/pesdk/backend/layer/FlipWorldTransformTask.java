/*
 * Holds an image sticker layer and a state listener. When the task runs, it fetches the editor
 * show state and passes it to the layer's world-transformation handler.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FlipWorldTransformTask extends ThreadUtils.ProgressTask {

    public final ImageStickerLayer flipWorldListener;
    public final events.Listener listener;

    public FlipWorldTransformTask(ImageStickerLayer flipWorldListener,
                                  events.Listener listener) {
        this.flipWorldListener = flipWorldListener;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Read at run time, not when the task is built, so later state changes are picked up.
        final EditorShowState editorShowState = listener.getState(EditorShowState.class);
        flipWorldListener.onWorldTransformationChanged(editorShowState);
    }
}

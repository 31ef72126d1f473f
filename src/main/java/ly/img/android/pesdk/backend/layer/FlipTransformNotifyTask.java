/*
 * Holds a text layer and a state listener. When the task runs, it fetches the editor show state
 * from the listener and hands it to the layer's world-transformation handler.
 */
package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class FlipTransformNotifyTask extends ThreadUtils.ProgressTask {

    public final TextLayer flipTransformWorldListener;
    public final events.Listener listener;

    public FlipTransformNotifyTask(TextLayer flipTransformWorldListener,
                                   events.Listener listener) {
        this.flipTransformWorldListener = flipTransformWorldListener;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Looked up on each run, so it reflects the listener's state at that moment rather than at
        // construction.
        final EditorShowState editorShowState = listener.getState(EditorShowState.class);
        flipTransformWorldListener.onWorldTransformationChanged(editorShowState);
    }
}

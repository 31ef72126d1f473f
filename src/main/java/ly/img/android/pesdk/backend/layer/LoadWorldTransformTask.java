package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Reads the current editor show state from the listener, then passes it to the colour pipette's layer.
 */
public final class LoadWorldTransformTask extends ThreadUtils.ProgressTask {

    public final ColorPipetteLayer apiService;
    public final events.Listener listener;

    public LoadWorldTransformTask(ColorPipetteLayer apiService, events.Listener listener) {
        this.apiService = apiService;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The state is read when the task runs, so the service gets the state at run time, not at
        // construction.
        final EditorShowState editorShowState = listener.getState(EditorShowState.class);
        apiService.onWorldTransformationChanged(editorShowState);
    }
}

/*
 * The EditorShowState is looked up from the listener only when run executes, not in the
 * constructor, so the task uses whatever model the listener returns at that time.
 */
package app.dalbelio;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.Listener;

/**
 * Task that passes the current EditorShowState to the layer settings' updateLayerSizes.
 */
public final class LayerListTask extends ThreadUtils.ProgressTask {

    public final LayerListSettings layerListSettings;
    public final Listener listener;

    public LayerListTask(LayerListSettings layerListSettings, Listener listener) {
        super();
        this.layerListSettings = layerListSettings;
        this.listener = listener;
    }

    @Override
    public void run() {
        EditorShowState editorShowState = listener.getStateModel(EditorShowState.class);
        // Passes the looked-up state straight on; the task adds no null check of its own.
        layerListSettings.updateLayerSizes(editorShowState);
    }
}

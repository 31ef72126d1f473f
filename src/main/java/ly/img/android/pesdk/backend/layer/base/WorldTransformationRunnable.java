/*
 * Task that, when run, fetches the current EditorShowState through its listener and passes it to
 * the layer's onWorldTransformationChanged, so the lookup happens on whichever thread runs the
 * task.
 */
package ly.img.android.pesdk.backend.layer.base;

import events.Listener;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Passes the current {@link EditorShowState} to the layer's world transformation handler.
 */
public final class WorldTransformationRunnable extends ThreadUtils.ProgressTask {
   public final RenderableLayer layer;
   public final Listener listener;

   public WorldTransformationRunnable(RenderableLayer layer, Listener listener) {
      this.layer = layer;
      this.listener = listener;
   }

   @Override
   public void run() {
      EditorShowState state = listener.getStateModel(EditorShowState.class);
      layer.onWorldTransformationChanged(state);
   }
}

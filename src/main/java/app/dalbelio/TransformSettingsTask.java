/*
 * Defers one step until the task runs: it reads TransformSettings from the listener and hands it
 * to initCanvasTransformation on the EditorShowState given at construction.
 */
package app.dalbelio;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.Listener;

public final class TransformSettingsTask extends ThreadUtils.ProgressTask {
   public final EditorShowState editorShowState;
   public final Listener listener;

   public TransformSettingsTask(EditorShowState editorShowState, Listener listener) {
      super();
      this.editorShowState = editorShowState;
      this.listener = listener;
   }

   @Override
   public final void run() {
      // The settings model is fetched when run executes, so a model change before that is picked
      // up.
      TransformSettings cfg = this.listener.getStateModel(TransformSettings.class);
      this.editorShowState.initCanvasTransformation(cfg);
   }
}

package app.dalbelio;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Main-thread task run after the transformation was reverted: fits the canvas to the restored
 * crop rect again.
 */
public final class TabRowContentUpdate extends ThreadUtils.ProgressTask {
   public final EditorShowState editorShowState;

   public TabRowContentUpdate(EditorShowState editorShowState) {
      super();
      this.editorShowState = editorShowState;
   }

   @Override
   public final void run() {
      // A revert restores an earlier crop at once, so the canvas follows without animating.
      this.editorShowState.updateCanvasTransformation(false);
   }
}

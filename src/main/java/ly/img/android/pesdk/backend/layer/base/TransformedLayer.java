/*
 * Keeps its own copy of the canvas transformation, refreshed each time
 * onWorldTransformationChanged receives the editor show state, and tracks the view size in
 * sizeRect; transformation changes, activation and deactivation each post a UI redraw.
 */
package ly.img.android.pesdk.backend.layer.base;

import app.pool.TransformMatrix;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.TouchTracker;

/**
 * Base layer that keeps a snapshot of the canvas transformation and draws UI.
 */
public abstract class TransformedLayer extends LayerBase {
   public final TransformMatrix transformationSnapshot = TransformMatrix.obtain();
   public final Rect sizeRect = new Rect();

   public TransformedLayer(StateHandler stateHandler) {
      super(stateHandler);
      setWillDrawUi(true);
   }

   public void onWorldTransformationChanged(EditorShowState worldState) {
      TransformMatrix canvasTransformation = worldState.getCanvasTransformation();
      // Values are copied before the obtained matrix is recycled, so the snapshot stays valid
      // after that pooled instance is reused.
      transformationSnapshot.set(canvasTransformation);
      canvasTransformation.recycle();
      postInvalidateUi();
   }

   @Override
   public final boolean isSelectable() {
      return true;
   }

   @Override
   public void onMotionEvent(@NonNull TouchTracker touchTracker) {}

    @Override
   public void onActivated() {
      super.onActivated();
      postInvalidateUi();
   }

   @Override
   public void onDeactivated() {
      super.onDeactivated();
      postInvalidateUi();
   }

   @Override
   public final void onSizeChanged(int sizeXpx, int sizeYpx) {
      super.onSizeChanged(sizeXpx, sizeYpx);
      // Spans the whole view from the origin, for example a 1080 x 1920 view gives (0, 0, 1080,
      // 1920).
      sizeRect.set(0, 0, sizeXpx, sizeYpx);
   }


}

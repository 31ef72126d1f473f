package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.utils.TouchTracker;

/**
 * Callbacks a layer gets from the layer stack handler for lifecycle, selection, touch and size
 * changes.
 */
public interface LayerEvents {

   /**
    * This is called if the layer will be attached into the stack.
    *
    * @return false as return value if onAttached failed.
    */
   boolean onAttached();

   /**
    * This is called if the layer will be detached from the canvas stack.
    *
    * @return false as return value if onDetached failed.
    */
   boolean onDetached();

   /**
    * @return true if this layer can be selected
    */
   boolean isSelectable();

   /**
    * Return true if this layer uses the screen rect or only the visible crop rect
    *
    * @return true if relative to crop
    */
   boolean isRelativeToCrop();

   /**
    * This is called if the Layer become the active Layer on the Layer stack handler
    */
   void onActivated();

   /**
    * This is called if the Layer become deactivated on the layer stack handler
    */
   void onDeactivated();

   /**
    * Gives the layer the rect the image takes on screen; the rect must not be null.
    */
   void setImageRect(@NonNull Rect rect);

   /**
    * Handles a touch motion tracked by the given touch tracker.
    */
   void onMotionEvent(@NonNull TouchTracker touchTracker);

   /**
    * Check here in this method if you handle a click instead of a drag.
    *
    * @param touchTracker Instance of the touch tracker that has details about the current touch
    * @return {@code true} if you respond on this click
    */
   boolean doRespondOnClick(@NonNull TouchTracker touchTracker);

   /**
    * Gets the new view size in pixels; TransformedLayer keeps it in sizeRect.
    */
   void onSizeChanged(int sizeXpx, int sizeYpx);
}

package ly.img.android.pesdk.backend.model.chunk;

import app.pool.ObjectFactory;
import app.pool.ObjectPool;
import app.pool.Pooled;
import app.pool.RectPool;
import app.pool.Resettable;
import app.pool.ResourceHolder;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.utils.ClampUtils;
import ly.img.android.pesdk.backend.model.constant.RectEdge;
import ly.img.android.pesdk.utils.DebugInfo;

/**
 * A pooled {@link RectF} that can keep constraints like a minimum size, an aspect ratio and limiting bounds.
 * Every change of the rect applies these constraints again.
 */
public class MultiRect extends RectF implements Pooled, Resettable {
   /**
    * Shared pool for all instances; obtain() takes from it and recycle() gives back, so a rect
    * must not be used after recycling.
    */
   public static final ObjectPool<MultiRect> pool = new ObjectPool<>(2000, new ObjectFactory(0));
   public static final Creator<MultiRect> CREATOR =
       new Creator<MultiRect>() {
          @Override
          public MultiRect createFromParcel(Parcel source) {
             // Rects read from a parcel are built directly and do not come from the pool.
             MultiRect rectF = new MultiRect();
             rectF.readFromParcel(source);
             return rectF;
          }

          @Override
          public MultiRect[] newArray(int size) {
             return new MultiRect[size];
          }
       };
   /**
    * Permanent rects refuse recycle(); reset() clears the flag when the pool reuses the instance.
    */
   public boolean permanent = false;
   public final RectF bounds = new RectF();
   /**
    * Float.MIN_VALUE is the smallest positive float, so by default the cover rule allows almost
    * any size.
    */
   public float minSize = Float.MIN_VALUE;
   /**
    * Volatile so a recycle on one thread is seen by another before a second recycle.
    */
   public volatile boolean recycled = false;
   public boolean cover = false, limitToBounds = false;
   /**
    * Width divided by height; null means no aspect ratio constraint.
    */
   public Double aspectRatio = null;
   public Pooled parent = null;
   /** Extra distance around the rect in which a touch still hits it, used while {@link #touchOffsetEnabled}. */
   public float touchOffset = 0f;
   public boolean touchOffsetEnabled = false;

   /**
    * @return true if the value is neither NaN nor infinite
    */
   public static boolean isFinite(float f) {
      // f != f is true only for NaN.
      return !((f != f) || (f == Float.POSITIVE_INFINITY) || (f == Float.NEGATIVE_INFINITY));
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back.
    *
    * @return an instance of the {@link MultiRect} class
    */
   @NonNull
   public static MultiRect obtain() {
      return pool.acquire();
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. And directly set the bounds.
    *
    * @param left   left edge of the bounds
    * @param top    top edge of the bounds
    * @param right  right edge of the bounds
    * @param bottom bottom edge of the bounds
    * @return an instance of the {@link MultiRect} class
    */
   /** A pooled rect set to the given bounds (as {@link #obtainWithBounds}). */
   @NonNull
   public static MultiRect obtain(float left, float top, float right, float bottom) {
      return obtainWithBounds(left, top, right, bottom);
   }

   /** A pooled rect set to the given int bounds (as {@link #obtainWithBoundsInt}). */
   @NonNull
   public static MultiRect obtain(int left, int top, int right, int bottom) {
      return obtainWithBoundsInt(left, top, right, bottom);
   }

   /** A pooled copy of another MultiRect, its state included (as {@link #obtainCopy}). */
   @NonNull
   public static MultiRect obtain(MultiRect base) {
      return obtainCopy(base);
   }

   /** A pooled rect with the bounds of {@code rect}. */
   @NonNull
   public static MultiRect obtain(RectF rect) {
      MultiRect multiRect = obtain();
      multiRect.set(rect);
      return multiRect;
   }

   /** A pooled rect with the bounds of {@code rect}. */
   @NonNull
   public static MultiRect obtain(Rect rect) {
      MultiRect multiRect = obtain();
      multiRect.set(rect);
      return multiRect;
   }

   /** A permanent rect (never recycled) set to the given bounds. */
   @NonNull
   public static MultiRect permanent(float left, float top, float right, float bottom) {
      MultiRect multiRect = obtainWithBounds(left, top, right, bottom);
      multiRect.permanent = true;
      return multiRect;
   }

   /** A permanent rect (never recycled) of the given size at the origin (as {@link #obtainPermanentSized}). */
   @NonNull
   public static MultiRect permanent(float width, float height) {
      return obtainPermanentSized(width, height);
   }

   @NonNull
   public static MultiRect obtainWithBounds(float left, float top, float right, float bottom) {
      MultiRect rect = obtain();
      rect.set(left, top, right, bottom);
      return rect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. And directly set the bounds.
    *
    * @param left   left edge of the bounds
    * @param top    top edge of the bounds
    * @param right  right edge of the bounds
    * @param bottom bottom edge of the bounds
    * @return an instance of the {@link MultiRect} class
    */
   @NonNull
   public static MultiRect obtainWithBoundsInt(int left, int top, int right, int bottom) {
      return obtainWithBounds((float) left, (float) top, (float) right, (float) bottom);
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. And copy the values by another instance
    *
    * @param base instance to "copy" from
    * @return an instance of the {@link MultiRect} class
    * @see #setFrom(MultiRect)
    */
   @NonNull
   public static MultiRect obtainCopy(MultiRect base) {
      MultiRect rect = obtain();
      rect.setFrom(base);
      return rect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back.
    * The recycling of instance will happened by the same {@link ResourceHolder}.
    *
    * @param resourceHolder The resource holder when all instances of a batch can be recycled.
    * @return an instance of the {@link MultiRect} class
    */
   @NonNull
   public static MultiRect obtainInto(ResourceHolder resourceHolder) {
      return pool.acquireInto(resourceHolder);
   }

   /** A pooled blank rect recycled with {@code resourceHolder} (as {@link #obtainInto}). */
   @NonNull
   public static MultiRect obtainIn(ResourceHolder resourceHolder) {
      return obtainInto(resourceHolder);
   }

   /** A pooled copy of {@code base} recycled with {@code resourceHolder}. */
   @NonNull
   public static MultiRect obtainIn(ResourceHolder resourceHolder, MultiRect base) {
      return obtainCopyWithFactory(resourceHolder, base);
   }

   /** A pooled rect with the given bounds, recycled with {@code resourceHolder}. */
   @NonNull
   public static MultiRect obtainIn(ResourceHolder resourceHolder, float left, float top, float right, float bottom) {
      MultiRect rect = obtainInto(resourceHolder);
      rect.set(left, top, right, bottom);
      return rect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. And copy the values by another instance
    * The recycling of instance will happened by the same {@link ResourceHolder}.
    *
    * @param resourceHolder The resource holder when all instances of a batch can be recycled.
    * @param base           instance to "copy" from
    * @return an instance of the {@link MultiRect} class
    * @see #setFrom(MultiRect)
    */
   @NonNull
   public static MultiRect obtainCopyWithFactory(ResourceHolder resourceHolder, MultiRect base) {
      MultiRect rect = obtainInto(resourceHolder);
      rect.setFrom(base);
      return rect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. It will be a permanent instance
    * that can not be released with {@link #recycle()}.
    *
    * @return an instance of the {@link MultiRect} class
    */
   @NonNull
   public static MultiRect obtainPermanent() {
      MultiRect multiRect = pool.acquire();
      multiRect.permanent = true;
      return multiRect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. It will be a permanent instance
    * that can not be released with {@link #recycle()}.
    *
    * @param width  width of the bounds
    * @param height height of the bounds
    * @return an instance of the {@link MultiRect} class
    */
   @NonNull
   public static MultiRect obtainPermanentSized(float width, float height) {
      MultiRect multiRect = obtainWithBounds(0f, 0f, width, height);
      multiRect.permanent = true;
      return multiRect;
   }

   /**
    * This will create a rect from the {@link MultiRect} pool back. It will fit the sizes.
    *
    * @param width         width of the size that should fit
    * @param height        height of the size that should fit
    * @param boundingWidth width of the bounds that should fit
    * @param boundingHeight  height of the bounds that should fit
    * @return an instance of the {@link MultiRect} class
    * @see #fitRectInto(MultiRect, double, double, double, double, boolean)
    */
   @NonNull
   public static MultiRect obtainFitted(
       double width, double height, double boundingWidth, double boundingHeight
   ) {
      MultiRect rect = pool.acquire();
      // fitInside true gives the largest size with the same ratio that fits inside the bounds,
      // centered.
      fitRectInto(rect, width, height, boundingWidth, boundingHeight, true);
      return rect;
   }

   /**
    * This will fit a target rect to the given size
    *
    * @param target        target rect where the fit will be set
    * @param width         width of the size that should fit
    * @param height        height of the size that should fit
    * @param boundingWidth width of the bounds that should fit
    * @param boundingHeight  height of the bounds that should fit
    * @param fitInside     If you want to fit inside the bounds or fit the outer rect.
    */
   @NonNull
   public static void fitRectInto(
       MultiRect target,
       double width,
       double height,
       double boundingWidth,
       double boundingHeight,
       boolean fitInside
   ) {
      // A width or height of 0 makes this ratio infinite, and 0/0 gives NaN.
      double widthRatio = boundingWidth / width;
      double heightRatio = boundingHeight / height;

      // Scaling is skipped only when both ratios are positive infinity; if just one is infinite
      // the result can still hold infinity or NaN.
      if (widthRatio != Double.POSITIVE_INFINITY || heightRatio != Double.POSITIVE_INFINITY) {
         // Inside fitting scales by the smaller ratio, outer fitting by the larger one. For
         // 400x200 in 100x100 inside, widthRatio 0.25 wins and gives 100x50 at y=25.
         if (fitInside == (widthRatio <= heightRatio)) {
            height = height * boundingWidth / width;
            width = boundingWidth;
         } else {
            width = width * boundingHeight / height;
            height = boundingHeight;
         }
      }
      double x = 0, y = 0;

      // Center the fitted size inside the bounds
      if (width == boundingWidth) {
         y = (boundingHeight - height) / 2;
      } else if (height == boundingHeight) {
         x = (boundingWidth - width) / 2;
      } else {
         x = (boundingWidth - width) / 2;
         y = (boundingHeight - height) / 2;
      }

      // Sets the rect through the overridden set, so the constraints of the target run again.
      target.set((float) x, (float) y, (float) (x + width), (float) (y + height));
   }

   /**
    * Sets {@code target} to the centered part of a {@code sourceWidth} x {@code sourceHeight} area
    * that has the aspect of {@code width} x {@code height}: with {@code fitInside} the largest such
    * part inside the area (a centered crop), otherwise the smallest one around it.
    */
   public static void generateCenteredRect(
       MultiRect target, int width, int height, int sourceWidth, int sourceHeight, boolean fitInside
   ) {
      fitRectInto(target, width, height, sourceWidth, sourceHeight, fitInside);
   }

   /**
    * Writes the four corners as x/y pairs into the given array.
    *
    * @param outVert array of at least eight values
    * @param invertY swap top and bottom
    */
   public final void getCornerPoints(float[] outVert, boolean invertY) {
      // Order is top-left, bottom-left, top-right, bottom-right; invertY swaps top and bottom in
      // each pair.
      outVert[0] = left;
      outVert[1] = invertY ? bottom : top;
      outVert[2] = left;
      outVert[3] = invertY ? top : bottom;
      outVert[4] = right;
      outVert[5] = invertY ? bottom : top;
      outVert[6] = right;
      outVert[7] = invertY ? top : bottom;
   }

   /**
    * Moves the rect without running applyConstraints; with limitToBounds the position is clamped
    * so the rect stays inside bounds if it fits.
    */
   public final void iOffsetTo(float newLeft, float newTop) {
      if (limitToBounds) {
         // When the rect is wider than bounds, the left edge wins and the right side still sticks
         // out.
         newLeft = newLeft < bounds.left ?
             bounds.left :
             newLeft + width() > bounds.right ? bounds.right - width() : newLeft;
         newTop = newTop < bounds.top ?
             bounds.top :
             newTop + height() > bounds.bottom ? bounds.bottom - height() : newTop;
      }
      super.offsetTo(newLeft, newTop);
   }

   /**
    * Places the rect so the given edge or corner of it sits at xPos/yPos, keeping the size; a null
    * edge centers the rect there.
    */
   public final void iSetEdgeOffset(RectEdge edge, float xPos, float yPos) {
      // Save current size
      float prevWidth = width();
      float prevHeight = height();

      if (edge == null) {
         iOffsetTo(xPos - width() / 2, yPos - height() / 2);
         return;
      }

      switch (edge) {
         case TOP_LEFT:
            iOffsetTo(xPos, yPos);
            break;
         case TOP_RIGHT:
            iOffsetTo(xPos - prevWidth, yPos);
            break;
         case BOTTOM_RIGHT:
            iOffsetTo(xPos - prevWidth, yPos - prevHeight);
            break;
         case BOTTOM_LEFT:
            iOffsetTo(xPos, yPos - prevHeight);
            break;
         case TOP:
            iOffsetTo(xPos - prevWidth / 2, yPos);
            break;
         case LEFT:
            iOffsetTo(xPos, yPos - prevHeight / 2);
            break;
         case RIGHT:
            iOffsetTo(xPos - prevWidth, yPos - prevHeight / 2);
            break;
         case BOTTOM:
            iOffsetTo(xPos - prevWidth / 2, yPos - prevHeight);
            break;
         default:
            // Only reached by RectEdge values not listed above.
            throw new RuntimeException("Edge: " + edge.name() + " not supported by iSetEdgeOffset()");
      }
   }

   /**
    * Reads the reference point before the size changes, so the chosen edge, or the center when
    * edge is null, stays where it was.
    */
   public final void setSizeAndPosition(RectEdge edge, float newWidth, float newHeight) {
      float xRef = edge != null ? edge.getPosX(this) : this.centerX();
      float yRef = edge != null ? edge.getPosY(this) : this.centerY();

      // Fields are written directly so applyConstraints is not run again from here, which would
      // recurse.
      left = 0f;
      top = 0f;

      right = newWidth;
      bottom = newHeight;

      iSetEdgeOffset(edge, xRef, yRef);
   }

   public final boolean isNotEmpty() {
      return !isEmpty();
   }

   public final boolean intersectsCoords(float otherLeft, float otherTop, float otherRight, float otherBottom) {
      // Strict comparisons, so rects that only touch at an edge do not intersect.
      return otherLeft < right && left < otherRight && otherTop < bottom && top < otherBottom;
   }

   public final boolean intersectsRect(MultiRect other) {
      return other.left < right && left < other.right && other.top < bottom && top < other.bottom;
   }

   /**
    * @return a pooled {@link Rect} that encloses this rect
    */
   public final Rect toRoundOutRect() {
      // The returned Rect comes from RectPool and must be given back by the caller.
      Rect rect = RectPool.obtainEmpty();
      roundOut(rect);
      return rect;
   }

   /**
    * @return a pooled {@link Rect} with the rounded values of this rect
    */
   public final Rect toRoundRect() {
      Rect rect = RectPool.obtainEmpty();
      round(rect);
      return rect;
   }

   /**
    * Expands the edges to whole pixel values.
    */
   public final void snapToPixels() {
      // Floor and ceil make the rect grow, never shrink; e.g. (0.4, 0.6, 9.2, 9.9) becomes (0, 0,
      // 10, 10).
      this.set((int) Math.floor(this.left), (int) Math.floor(this.top), (int) Math.ceil(this.right), (int) Math.ceil(this.bottom));
   }

   public final void scaleFromCenter(float scale) {
      // Half the new size. Scale 2 on a 10x4 rect centered at (5,2) gives (-5,-2,15,6).
      float calcWidth = width() / 2 * scale;
      float calcHeight = height() / 2 * scale;
      float centerX = centerX();
      float centerY = centerY();

      top = centerY - calcHeight;
      left = centerX - calcWidth;

      right = centerX + calcWidth;
      bottom = centerY + calcHeight;

      applyConstraints(null);
      // Run twice, since the bound clamp inside setSizeAndPosition can move the rect after the
      // size was taken.
      applyConstraints(null);
   }

   public final void scale(float scale) {
      // Scales around the origin, not the center, so the position moves too.
      top *= scale;
      left *= scale;
      right *= scale;
      bottom *= scale;
      applyConstraints(null);
   }

   @Override
   public final void recycle2() {
      recycle();
   }

   public final void recycle() {
      // Permanent rects only log an error and stay out of the pool.
      if (permanent) {
         Log.e(
             "IllegalState",
             "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " +
                 DebugInfo.callerInfo(1)
         );
         return;
      }

      // Guards against giving the same instance back to the pool twice, which would let two users
      // share it.
      if (!recycled) {
         this.recycled = true;
         pool.release(this);
      } else {
         Log.e("IllegalState", "MultiRect already recycled, " + DebugInfo.stackInfo());
      }
   }

   public final void setFrom(MultiRect other) {
      // The rect is copied before the constraints, and the constraints are run once at the end
      // with all of them in place.
      super.set(other);
      this.minSize = other.minSize;
      this.limitToBounds = other.limitToBounds;
      this.bounds.set(other.bounds);
      this.cover = other.cover;
      this.aspectRatio = other.aspectRatio;
      applyConstraints(null);
   }

   @Override
   public final void setNext(Pooled nextPooled) {
      // Link used by the pool to chain free instances.
      this.parent = nextPooled;
   }

   /**
    * Resizes this rect around its center to the given aspect ratio.
    *
    * @param aspectRatio The aspect ration of the rect.
    */
   public final void applyAspectRatio(double aspectRatio) {
      // The shorter side sets the size. The result has half sides of center/2, so the full rect
      // has the short side of the old rect. Ratio 2 on a 100x60 rect gives 60x30.
      double center = Math.min(width(), height());
      double ratioWidth = aspectRatio;
      double ratioHeight = aspectRatio;
      double centerX = centerX();
      double centerY = centerY();
      double width, height;

      if (aspectRatio > 1) {
         height = center / 2;
         width = height * ratioWidth;
      } else {
         width = center / 2;
         height = width / ratioHeight;
      }

      set(
          (float) (centerX - width),
          (float) (centerY - height),
          (float) (centerX + width),
          (float) (centerY + height)
      );
   }

   public final float getBottomClamped() {
      return this.bottom;
   }

   public final void setBottomClamped(float newBottom) {
      // The clamped setters write the field directly and do not run applyConstraints.
      this.bottom = limitToBounds ? Math.min(newBottom, bounds.bottom) : newBottom;
   }

   @Override
   public final void finalize() throws Throwable {
      super.finalize();
   }

   public final void moveCenterTo(float x, float y) {
      // Moves without constraints and then runs them once on the result.
      iOffsetTo(x - width() / 2, y - height() / 2);
      applyConstraints(null);
   }

   @Override
   public final void inset(float dx, float dy) {
      super.inset(dx, dy);
      applyConstraints(null);
   }

   @Override
   public final boolean intersect(RectF other) {
      boolean result = super.intersect(other);
      applyConstraints(null);
      return result;
   }

   @Override
   public final Pooled getNext() {
      return parent;
   }

   /**
    * Moves the given edge or corner to the position and keeps the opposite side pinned.
    */
   public final void setEdgePosition(RectEdge pinPoint, float cornerX, float cornerY) {
      switch (pinPoint) {
         case TOP_LEFT:
            left = cornerX;
            top = cornerY;
            break;
         case TOP_RIGHT:
            right = cornerX;
            top = cornerY;
            break;
         case BOTTOM_RIGHT:
            right = cornerX;
            bottom = cornerY;
            break;
         case BOTTOM_LEFT:
            left = cornerX;
            bottom = cornerY;
            break;
         case TOP:
            top = cornerY;
            break;
         case LEFT:
            left = cornerX;
            break;
         case RIGHT:
            right = cornerX;
            break;
         case BOTTOM:
            bottom = cornerY;
            break;
      }
      // Keeps the edge or corner opposite to the moved one fixed while the constraints resize.
      // pinPoint must not be null, since its opposite is taken.
      applyConstraints(pinPoint.opposite());
   }

   /** Moves the left edge (kept inside the bounds when limited to them). */
   public final void setLeft(float newLeft) {
      setLeftClamped(newLeft);
   }

   /** Moves the right edge (kept inside the bounds when limited to them). */
   public final void setRight(float newRight) {
      setRightClamped(newRight);
   }

   public final void setLeftClamped(float newLeft) {
      left = limitToBounds ? Math.max(newLeft, bounds.left) : newLeft;
   }

   @Override
   public final void clearState() {
   }

   public final void setRightClamped(float newRight) {
      right = limitToBounds ? Math.min(newRight, bounds.right) : newRight;
   }

   @Override
   public final void offset(float dx, float dy) {
      if (limitToBounds) {
         // The shift is shortened so the rect stays inside bounds; the right and bottom limits are
         // checked first.
         dx = right + dx > bounds.right ? bounds.right - right :
             left + dx < bounds.left ? bounds.left - left : dx;
         dy = bottom + dy > bounds.bottom ? bounds.bottom - bottom :
             top + dy < bounds.top ? bounds.top - top : dy;
      }

      super.offset(dx, dy);
      applyConstraints(null);
   }

   @Override
   public final void offsetTo(float newLeft, float newTop) {
      iOffsetTo(newLeft, newTop);
      applyConstraints(null);
   }

   public final void setTopClamped(float newTop) {
      top = limitToBounds ? Math.max(newTop, bounds.top) : newTop;
   }

   /**
    * Applies the aspect ratio, minimum size and bound limits, keeping the given edge in place.
    */
   public final void applyConstraints(RectEdge pinPoint) {
      // Sizes made from NaN or infinity cannot be used, so the rect is left untouched.
      if (!isFinite(top) || !isFinite(left) || !isFinite(right) || !isFinite(bottom)) {
         return; // We cannot process this edge case. So we just cannot do anything and run away.
      }

      double newWidth;
      double newHeight;
      // minSize acts as the smallest width and height, but only when cover is set.
      double boundWidth = minSize;
      double boundHeight = minSize;

      if (aspectRatio != null) {
         newWidth = width();
         newHeight = height();
         double currentRatio = newWidth / newHeight;

         // Shrinks the side that is too long for the ratio. Ratio 2 on a 100x100 rect gives
         // 100x50.
         if (aspectRatio > currentRatio) {
            newHeight = newWidth / aspectRatio;
         } else {
            if (aspectRatio < currentRatio) {
               newWidth = newHeight * aspectRatio;
            }
         }
         if (cover) {
            // With cover the shorter side grows to minSize. Ratio 2 with minSize 60 turns 100x50
            // into 120x60.
            if (aspectRatio >= 1 && newHeight < boundWidth) {
               newHeight = boundWidth;
               newWidth = newHeight * aspectRatio;
            } else {
               if (aspectRatio <= 1 && newWidth < boundWidth) {
                  newWidth = boundWidth;
                  newHeight = newWidth / aspectRatio;
               }
            }
         }

         if (limitToBounds) {
            double boundingWidth = bounds.width();
            double boundingHeight = bounds.height();
            double boundingRatio = boundingWidth / boundingHeight;

            // Shrinks to fit inside bounds and keeps the ratio; this runs after cover, so bounds
            // win over minSize.
            if (aspectRatio >= boundingRatio && newWidth > boundingWidth) {
               newWidth = boundingWidth;
               newHeight = newWidth / aspectRatio;
            } else {
               if (aspectRatio <= boundingRatio && newHeight > boundingHeight) {
                  newHeight = boundingHeight;
                  newWidth = newHeight * aspectRatio;
               }
            }
         }
      } else {
         if (limitToBounds && cover) {
            // Bounds win when minSize is larger than the bound size, since clamp takes the upper
            // limit then.
            newWidth = ClampUtils.clamp(width(), boundWidth, bounds.width());
            newHeight = ClampUtils.clamp(height(), boundHeight, bounds.height());
         } else if (cover) {
            newWidth = Math.max(width(), boundWidth);
            newHeight = Math.max(height(), boundHeight);
         } else if (limitToBounds) {
            newWidth = Math.min(width(), bounds.width());
            newHeight = Math.min(height(), bounds.height());
         } else {
            // Without any constraint the rect stays as it is.
            return;
         }
      }

      // This calls iSetEdgeOffset, which with limitToBounds shifts the rect back inside bounds.
      setSizeAndPosition(pinPoint, (float) newWidth, (float) newHeight);
   }

   public final void inflate(float amount) {
      top -= amount;
      left -= amount;
      right += amount;
      bottom += amount;

      applyConstraints(null);
   }

   @Override
   public final void readFromParcel(Parcel source) {
      super.readFromParcel(source);
      // Only the rect is read from the parcel; constraint settings are not in the parcel, so the
      // defaults of a new instance apply.
      applyConstraints(null);
   }

   @Override
   public final void reset() {
      // Called when the pool hands the instance out again, so no constraint from the last user is
      // left. bounds is not cleared.
      top = 0f;
      left = 0f;
      right = 0f;
      bottom = 0f;
      this.recycled = false;
      this.minSize = Float.MIN_VALUE;
      this.limitToBounds = false;
      this.cover = false;
      this.aspectRatio = null;
      permanent = false;
      touchOffset = 0f;
      touchOffsetEnabled = false;
   }

   public final void inflateAxes(float dx, float dy) {
      top -= dy;
      left -= dx;
      right += dx;
      bottom += dy;

      applyConstraints(null);
   }

   @Override
   public final void set(float left, float top, float right, float bottom) {
      super.set(left, top, right, bottom);
      applyConstraints(null);
   }

   @Override
   public final void setEmpty() {
      super.setEmpty();
      applyConstraints(null);
   }

   @Override
   public final boolean setIntersect(RectF a, RectF b) {
      boolean result = super.setIntersect(a, b);
      applyConstraints(null);
      return result;
   }

   @Override
   public final void sort() {
      super.sort();
      applyConstraints(null);
   }

   /**
    * Every side moves by its own amount; positive values grow the rect.
    */
   public final void inflateSides(float dl, float dt, float dr, float db) {
      top -= dt;
      left -= dl;
      right += dr;
      bottom += db;

      applyConstraints(null);
   }

   @Override
   public final void union(float left, float top, float right, float bottom) {
      super.union(left, top, right, bottom);
      applyConstraints(null);
   }

   /**
    * @return width divided by height, or 0 if the rect has no area
    */
   public final double getAspectRatio() {
      // Returns 0 instead of NaN or infinity when a side is 0.
      return width() == 0 || height() == 0 ? 0 : (double) width() / (double) height();
   }

   @Override
   public final boolean intersect(
       float left,
       float top,
       float right,
       float bottom
   ) {
      boolean result = super.intersect(left, top, right, bottom);
      applyConstraints(null);
      return result;
   }

   @Override
   public final void set(RectF other) {
      super.set(other);
      applyConstraints(null);
   }

   @Override
   public final void union(RectF other) {
      super.union(other);
      applyConstraints(null);
   }

   @Override
   public final void set(Rect other) {
      super.set(other);
      applyConstraints(null);
   }

   @Override
   public final void union(float x, float y) {
      super.union(x, y);
      applyConstraints(null);
   }
}

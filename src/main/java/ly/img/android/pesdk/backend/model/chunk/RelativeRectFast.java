/*
 * Stores a rect as fractions of a reference rect together with that reference's offset, scale and
 * aspect ratio, and moves all nine values through a Parcel. fromAbsolute first takes offset and
 * scale from the reference through setReferenceRect, then maps each absolute edge to (edge -
 * offset) / scale. Equality and hashing look only at the four relative edges.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RelativeRectFast implements Parcelable {
   public static final Creator<RelativeRectFast> CREATOR =
       new Creator<RelativeRectFast>() {
          @Override
          public RelativeRectFast createFromParcel(Parcel source) {
             RelativeRectFast relRect = new RelativeRectFast();
             // Reads the nine values in the order writeToParcel writes them, each as a boxed
             // Double unboxed into its field; changing the order on one side alone would mix up
             // fields.
             relRect.relativeLeft = (Double) source.readSerializable();
             relRect.relativeTop = (Double) source.readSerializable();
             relRect.relativeRight = (Double) source.readSerializable();
             relRect.relativeBottom = (Double) source.readSerializable();

             relRect.offsetX = (Double) source.readSerializable();
             relRect.offsetY = (Double) source.readSerializable();
             relRect.scaleX = (Double) source.readSerializable();
             relRect.scaleY = (Double) source.readSerializable();
             relRect.aspectRatio = (Double) source.readSerializable();

             return relRect;
          }

          @Override
          public RelativeRectFast[] newArray(int size) {
             return new RelativeRectFast[size];
          }
       };
   @NonNull
   public double relativeLeft;
   @NonNull
   public double relativeTop;
   @NonNull
   public double relativeRight;
   @NonNull
   public double relativeBottom;
   public double offsetX;
   public double offsetY;
   public double scaleX;
   public double scaleY;
   public double aspectRatio;

   public RelativeRectFast(
       @NonNull double relativeLeft,
       @NonNull double relativeTop,
       @NonNull double relativeRight,
       @NonNull double relativeBottom,
       @NonNull double aspectRatio
   ) {
      this.offsetX = 0;
      this.offsetY = 0;
      this.scaleX = 1;
      this.scaleY = 1;
      this.relativeLeft = relativeLeft;
      this.relativeTop = relativeTop;
      this.relativeRight = relativeRight;
      this.relativeBottom = relativeBottom;
      this.aspectRatio = aspectRatio;
   }

   /**
    * Zero offset and unit scale make fromAbsolute without a usable reference return the absolute
    * edges unchanged.
    */
   public RelativeRectFast() {
      relativeLeft = 0;
      relativeTop = 0;
      relativeRight = 0;
      relativeBottom = 0;
      offsetX = 0;
      offsetY = 0;
      scaleX = 1;
      scaleY = 1;
      aspectRatio = 1;
   }

   /**
    * Creates an instance with every value left at zero.
    */
   public RelativeRectFast(int unused) {
   }

   /**
    * Sets the relative values from an absolute rect in the space of the reference rect.
    *
    * @param referenceRect
    * @param absoluteRect
    */
   public final void fromAbsolute(final Rect referenceRect, RectF absoluteRect) {
      float absoluteLeft = absoluteRect.left;
      float absoluteTop = absoluteRect.top;
      float absoluteRight = absoluteRect.right;
      float absoluteBottom = absoluteRect.bottom;

      // Must run before the mapping below, which reads the offset and scale set here; with a null
      // or empty reference the previous offset and scale are used.
      setReferenceRect(referenceRect);

      // Example: reference (100, 50, 300, 150) gives offset 100/50 and scale 200/100, so absolute
      // left 150 becomes 0.25 and absolute right 300 becomes 1.0.
      relativeLeft = (absoluteLeft - offsetX) / scaleX;
      relativeTop = (absoluteTop - offsetY) / scaleY;
      relativeRight = (absoluteRight - offsetX) / scaleX;
      relativeBottom = (absoluteBottom - offsetY) / scaleY;
   }

   /**
    * Takes offset, scale and aspect ratio from the reference rect; ignored if it is null or has no area.
    *
    * @param referenceRect
    */
   public final void setReferenceRect(Rect referenceRect) {
      // A null reference, or one without positive width and height, leaves offset, scale and
      // aspect ratio as they were.
      if (referenceRect == null || referenceRect.width() <= 0 || referenceRect.height() <= 0) {
         return;
      }
      offsetX = referenceRect.left;
      offsetY = referenceRect.top;

      scaleX = referenceRect.width() == 0 ? 1 : referenceRect.width();
      scaleY = referenceRect.height() == 0 ? 1 : referenceRect.height();

      // The cast keeps the fraction, e.g. 300 x 200 gives 1.5 rather than the integer quotient 1.
      aspectRatio = (double) referenceRect.width() / referenceRect.height();
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(this.relativeLeft);
      dest.writeSerializable(this.relativeTop);
      dest.writeSerializable(this.relativeRight);
      dest.writeSerializable(this.relativeBottom);

      dest.writeSerializable(this.offsetX);
      dest.writeSerializable(this.offsetY);
      dest.writeSerializable(this.scaleX);
      dest.writeSerializable(this.scaleY);
      dest.writeSerializable(this.aspectRatio);
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      }
      if (object == null || getClass() != object.getClass()) {
         return false;
      }

      // Offset, scale and aspect ratio are not compared, so rects with equal relative edges but
      // different references are equal.
      RelativeRectFast relativeRect = (RelativeRectFast) object;

      // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which matches
      // the bit patterns hashCode uses.
      if (Double.compare(relativeRect.relativeLeft, relativeLeft) != 0) {
         return false;
      }
      if (Double.compare(relativeRect.relativeTop, relativeTop) != 0) {
         return false;
      }
      if (Double.compare(relativeRect.relativeRight, relativeRight) != 0) {
         return false;
      }
      if (Double.compare(relativeRect.relativeBottom, relativeBottom) != 0) {
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      long temp;

      temp = Double.doubleToLongBits(relativeLeft);
      // Folds each edge's 64-bit pattern into an int by xoring its halves and combines the four
      // with multiplier 31, using the same fields as equals.
      int result = (int) (temp ^ (temp >>> 32));

      temp = Double.doubleToLongBits(relativeTop);
      result = 31 * result + (int) (temp ^ (temp >>> 32));

      temp = Double.doubleToLongBits(relativeRight);
      result = 31 * result + (int) (temp ^ (temp >>> 32));

      temp = Double.doubleToLongBits(relativeBottom);
      result = 31 * result + (int) (temp ^ (temp >>> 32));

      return result;
   }

   @Override
   public final String toString() {
      String retStr = "RelativeRect";
      // Prints only the relative edges, e.g. RelativeRect(0.25, 0.25, 1.0, 1.0).
      retStr += "(" + relativeLeft + ", " + relativeTop + ", " + relativeRight + ", " + relativeBottom + ")";
      return retStr;
   }
}

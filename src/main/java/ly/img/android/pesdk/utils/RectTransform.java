/*
 * Maps normalized coordinates into a pixel rectangle captured once from an android Rect.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Rect;

public final class RectTransform {
  public final double left;
  public final double top;
  public final double width;
  public final double height;
  public final double minSide;

  public RectTransform(Rect rect) {
    this.width = rect.width();
    this.height = rect.height();
    this.minSide = Math.min(width, height);
    this.left = rect.left;
    this.top = rect.top;
  }

  public void transform(float[] xy) {
    // Scales by the rect's size and shifts by its top-left corner, overwriting the array in place.
    // For Rect(10,20,110,70), (0.5,0.5) becomes (60,45).
    xy[0] = (float) ((xy[0] * width) + left);
    xy[1] = (float) ((xy[1] * height) + top);
  }

  @Override
  public boolean equals(Object obj) {
    // Two instances are equal only when all five values match exactly.
    if (obj instanceof RectTransform) {
      RectTransform rectTransform = (RectTransform) obj;
      return rectTransform.width == this.width &&
          rectTransform.height == this.height &&
          rectTransform.minSide == this.minSide &&
          rectTransform.left == this.left &&
          rectTransform.top == this.top;
    }
    return false;
  }
}

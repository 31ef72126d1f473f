/*
 * Builds a color-tinted composite bitmap from up to two image sources, and can be sent through a
 * Parcel. getFilledBitmap sizes the result from the base source, or from the render source when
 * there is no base. It draws the base unchanged, then draws the render on top, tinted and faded by
 * the requested color. Only the two sources are parceled: the paint is rebuilt on read and the
 * last result bitmap is not carried over.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.ImageSize;

public class ColorFillSource implements Parcelable {
  public ImageSource render;
  public ImageSource baseSource;
  public Bitmap resultBitmap;
  public Paint paint;

  public ColorFillSource(ImageSource baseSource, ImageSource render) {
    this.paint = new Paint();
    this.render = render;
    this.baseSource = baseSource;
  }

  @NonNull
  public Bitmap getFilledBitmap(int color) {
    Bitmap renderBitmap = render == null ? null : render.getBitmap();
    Bitmap baseBitmap = baseSource == null ? null : baseSource.getBitmap();
    // The size comes from the base when present, else from the render, else ImageSize.EMPTY.
    ImageSize size = baseSource != null ? baseSource.getSize() : render != null ? render.getSize() : ImageSize.EMPTY;

    if (!size.isInvalid()) {
      // The result is taken from BitmapPool and kept in resultBitmap, replacing the one from any
      // earlier call.
      resultBitmap = BitmapPool.obtain(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas resultCanvas = new Canvas(resultBitmap);
      if (baseBitmap != null) {
        // Clears the filter and alpha left by an earlier render draw, so the base is copied as is.
        paint.setColorFilter(null);
        paint.setAlpha(255);
        resultCanvas.drawBitmap(baseBitmap, 0, 0, paint);
      }
      if (renderBitmap != null) {
        // LightingColorFilter multiplies each RGB channel of the render by the matching channel of
        // color, and the color's alpha sets the opacity. For example, 0x80FF0000 keeps red, drops
        // green and draws at 128/255 opacity.
        paint.setColorFilter(new LightingColorFilter(color, 1));
        paint.setAlpha(Color.alpha(color));
        resultCanvas.drawBitmap(renderBitmap, 0, 0, paint);
      }
    } else {
      resultBitmap = BitmapUtilsKt.getEmptyBitmap();
    }
    return resultBitmap;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match createFromParcel: render first, then baseSource.
    dest.writeParcelable(render, flags);
    dest.writeParcelable(baseSource, flags);
  }

  public ColorFillSource() {
  }


  public static final Creator<ColorFillSource> CREATOR = new Creator<ColorFillSource>() {
    @Override
    public ColorFillSource createFromParcel(Parcel in) {
      ColorFillSource colorFillSource = new ColorFillSource();
      colorFillSource.paint = new Paint();
      colorFillSource.render = in.readParcelable(ImageSource.class.getClassLoader());
      colorFillSource.baseSource = in.readParcelable(ImageSource.class.getClassLoader());
      return colorFillSource;
    }

    @Override
    public ColorFillSource[] newArray(int size) {
      return new ColorFillSource[size];
    }
  };
}

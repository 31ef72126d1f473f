/*
 * An LRU cache of bitmap sets keyed by ImageSize, whose capacity is counted in bytes of ARGB
 * pixels.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;

import ly.img.android.pesdk.backend.model.ImageSize;

public final class ImageSizeCache extends LruCache<ImageSize, LinkedHashSet<Bitmap>> {

  public ImageSizeCache(int maxSize) {
    super(maxSize);
  }

  @Override
  public final int sizeOf(ImageSize key, @NonNull LinkedHashSet<Bitmap> value) {
    // Weight is 4 × width × height × bitmap count, so two 100×50 bitmaps weigh 40000.
    final int pixel = key.getWidth() * key.getHeight();
    final int bytesPerPixel = 4;
    return bytesPerPixel * value.size() * pixel;
  }
}

package ly.img.android.pesdk.utils

import android.graphics.Bitmap

/**
 * Shared bitmaps of the editor's loading code.
 */
object BitmapLoader {
    /** A single transparent pixel: drawn where no image is loaded (yet), so nothing shows there. */
    @JvmField
    val EMPTY_BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}

// Stand-in for the editor SDK's BitmapPool (ly.img.android.pesdk.utils), not served here: hands out
// bitmaps of a size and config; this one makes a new bitmap for each request.
package ly.img.android.pesdk.utils

import android.graphics.Bitmap

object BitmapPool {
    @JvmStatic
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
}

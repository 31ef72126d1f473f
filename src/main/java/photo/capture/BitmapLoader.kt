/*
 * Contract for turning a file path into a bitmap, or null.
 */
package photo.capture

import android.graphics.Bitmap

interface BitmapLoader {
    fun load(path: String): Bitmap?
}

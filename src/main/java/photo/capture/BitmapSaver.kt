/*
 * Contract for persisting a bitmap; CameraImageSaver returns the written path or null.
 */
package photo.capture

import android.graphics.Bitmap

interface BitmapSaver {
    fun save(bitmap: Bitmap): String?
}

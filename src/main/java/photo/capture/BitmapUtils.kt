package photo.capture

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

// EXIF orientation 3, 6 and 8 stand for rotations by 180, 90 and 270 degrees.
fun Bitmap.rotateByExif(exif: ExifInterface): Bitmap {
    return when (exif.getAttributeInt("Orientation", 1)) {
        3 -> rotate(180f)
        6 -> rotate(90f)
        8 -> rotate(270f)
        else -> this
    }
}

/**
 * Rotates clockwise about the origin; createBitmap fits the result, so 90 or 270 degrees swaps
 * width and height, and filtering smooths the edges.
 */
fun Bitmap.rotate(degree: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degree) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Writes at JPEG quality 100. Returns false when the file cannot be opened or written, so callers
 * can tell whether the file exists.
 */
fun Bitmap.saveAsJpeg(file: File): Boolean {
    return kotlin.runCatching {
        FileOutputStream(file).use { out ->
            this.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
    }.getOrDefault(false)
}

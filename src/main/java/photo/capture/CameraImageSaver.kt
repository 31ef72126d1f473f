/*
 * Writes a bitmap as a uniquely named JPEG in the app's external images directory and returns its
 * absolute path, or null. It first deletes older camera images. It then rotates the bitmap by the
 * EXIF orientation read from a TempFileFactory temp file, which is removed afterwards.
 */
package photo.capture

import android.content.Context
import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.util.UUID

class CameraImageSaver(
    private val context: Context,
    private val tempFileFactory: TempFileFactory,
) : BitmapSaver {

    override fun save(bitmap: Bitmap): String? {
        val outputFile = File(
            context.getExternalFilesDir("images"),
            String.format("camera_image_%s.jpg", UUID.randomUUID())
        )

        // The new file is not on disk yet at this point, so this purge cannot remove it.
        context.getExternalFilesDir("images")
            ?.listFiles()
            ?.filter { it.name.startsWith("camera_image_") }
            ?.forEach { it.delete() }

        val tempFile = tempFileFactory.create(
            "temp_camera_image",
            ".jpg",
            "images"
        ) ?: return null

        // An exception and a false result from saveAsJpeg both yield null.
        return kotlin.runCatching {
            val saved = bitmap.rotateByExif(ExifInterface(tempFile.absolutePath))
                .saveAsJpeg(outputFile)

            outputFile.absolutePath.takeIf { saved }
        }.also {
            // The temp file is removed whether the save succeeded or failed.
            tempFile.delete()
        }.getOrNull()
    }
}

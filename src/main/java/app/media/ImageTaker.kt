/*
 * Supplies the image settings for MediaTaker and turns the captured or copied output file into a
 * final JPEG. CaptureResultHandler calls prepareFilePath after any copy. That call clears earlier
 * final images, then decodes the original, rotates it by its EXIF orientation and saves it under a
 * new random name.
 */
package app.media

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory.decodeFile
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.logging.Logger2
import photo.capture.TempFileFactory
import photo.capture.rotateByExif
import photo.capture.saveAsJpeg
import java.io.File
import java.util.UUID.randomUUID

@Suppress("BlockingMethodInNonBlockingContext", "BlockingMethodInNonBlockingContext")
class ImageTaker(
    chooserTitle: String,
    tempFileFactory: TempFileFactory,
    errorLog: Logger2
) : MediaTaker(chooserTitle, tempFileFactory, errorLog) {

    /**
     * This is a getter, so tempFileName is read on each call. An initializer here would run before
     * tempFileName, which is declared below, is set.
     */
    override val tempFilePrefix get() = tempFileName
    private val tempFileName = "temp_camera_image"
    private val filePrefix = "camera_image_"
    /**
     * Example: a UUID u gives "camera_image_u.jpg".
     */
    private val fileNameFormat = "$filePrefix%s.jpg"
    override val mimeType = "image/*"
    override val fileExtension = ".jpg"
    override val captureDirectory = "images"
    override val galleryDirectory = "images"
    override fun createCaptureIntent(context: Context) = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    override val requiredPermissions
        get() = if (SDK_INT >= Q) arrayOf(Manifest.permission.CAMERA) else
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

    override fun prepareFilePath(context: Context): String? {
        val newImagePath = String.format(
            fileNameFormat, randomUUID()
        )
        val file = File(context.getExternalFilesDir(captureDirectory), newImagePath)
        // Every earlier file starting with filePrefix is deleted first. Only the image saved by
        // this call then remains under that prefix.
        context.getExternalFilesDir(captureDirectory)?.listFiles()
            ?.filter { it.name.startsWith(filePrefix) }?.forEach { it.delete() }
        // The original capture is deleted once decoded, rotated and saved, or on any failure,
        // which yields null.
        return runCatching {
            // The return leaves prepareFilePath with null, which the handler treats as a cancel.
            val originalPath = outputFile?.absolutePath ?: return null
            val saved = decodeFile(originalPath)
                .rotateByExif(ExifInterface(originalPath))
                .saveAsJpeg(file)
            file.absolutePath.takeIf { saved }
        }.also {
            outputFile?.delete()
        }.getOrNull()
    }
}

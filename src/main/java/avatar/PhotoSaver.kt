/*
 * Provides storage for photo editing. getPath creates a temp JPEG in "images" and returns its path
 * or null, and savePhoto loads a bitmap from a path and returns the path given by the saver.
 */
package avatar

import edit.photo.PhotoStorage
import photo.capture.BitmapLoader
import photo.capture.BitmapSaver
import photo.capture.TempFileFactory
import us.calrivo.edit.profile.domain.entity.PhotoSaveException

internal class PhotoSaver(
    private val tempFileFactory: TempFileFactory,
    private val bitmapSaver: BitmapSaver,
    private val bitmapConverter: BitmapLoader
) : PhotoStorage {
    override fun getPath(): String? {
        val tempFile = tempFileFactory.create(
            prefix = "temp_camera_image",
            suffix = ".jpg",
            dir = "images"
        )
        return tempFile?.absolutePath
    }

    @Throws(PhotoSaveException::class)
    override fun savePhoto(path: String): String {
        // A null from either the load or the save becomes PhotoSaveException, so savePhoto never
        // returns null.
        val bitmap = bitmapConverter.load(path) ?: throw PhotoSaveException()
        return bitmapSaver.save(bitmap) ?: throw PhotoSaveException()
    }
}

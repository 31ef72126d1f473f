/*
 * Contract for saving a photo from an input path, which may throw PhotoSaveException, and for
 * reading a stored path.
 */
package edit.photo

import us.calrivo.edit.profile.domain.entity.PhotoSaveException

interface PhotoStorage {

    @Throws(PhotoSaveException::class)
    fun savePhoto(inputPath: String): String?

    fun getPath(): String?
}

/*
 * Writes bitmaps as JPEG files into a cached directory on the IO dispatcher and returns their
 * paths; clear deletes that directory.
 */
package app.preview

import app.files.deleteRecursively
import app.media2.MediaStore2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.capture.saveAsJpeg
import timer.ValueHolder
import java.io.File
import java.util.UUID

class SelectPreviewRepositoryImpl(
    private val mediaFileCache: ValueHolder<File?>
) : MediaStore2 {

    override suspend fun save(media: BitmapWrapperImpl): String = withContext(
        Dispatchers.IO
    ) {
        val path = mediaFileCache.get()
        // A random UUID in each name gives every save a new file, so earlier previews are not
        // overwritten.
        val file = File(
            path,
            "preview_${UUID.randomUUID()}.jpg"
        )

        media
            .value
            .saveAsJpeg(file)

        file.absolutePath
    }

    override fun clear() {
        // The safe call skips deletion when the holder holds null.
        mediaFileCache
            .get()
            ?.deleteRecursively(false)
    }
}

/*
 * Reads an image's width and height from the EXIF tags of the file at the path. It returns (width,
 * height), using 0 for each missing tag.
 */
package avatar

import androidx.exifinterface.media.ExifInterface
import edit.photo.PhotoSizeProvider

internal class ImageSizeReader : PhotoSizeProvider {
    override fun parseDimensions(path: String): Pair<Int, Int> {
        // The constructor throws IOException when the file cannot be read.
        val exifInterface = ExifInterface(path)
        val width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
        val height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
        return Pair(width, height)
    }
}

// Stand-in for the editor SDK's ImageFileFormat (ly.img.android.pesdk.backend.decoder), written from its
// callers in this tree: the file format of an image source, UNSUPPORTED when it is none of the known ones.
package ly.img.android.pesdk.backend.decoder

enum class ImageFileFormat {
    JPEG,
    PNG,
    GIF,
    UNSUPPORTED;

    companion object {
        /** The format of an image with the mime type [mimeType] (as BitmapFactory reports it), UNSUPPORTED when unknown. */
        @JvmStatic
        fun fromMimeType(mimeType: String?): ImageFileFormat = when (mimeType?.lowercase()) {
            "image/jpeg", "image/jpg" -> JPEG
            "image/png" -> PNG
            "image/gif" -> GIF
            else -> UNSUPPORTED
        }
    }
}

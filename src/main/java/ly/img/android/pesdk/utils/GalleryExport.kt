package ly.img.android.pesdk.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import java.io.File

/**
 * Creates the gallery entry an export of the editor is written to (SaveSettings' GALLERY_URI output
 * type): an image or a video of the media store, named [name] in [relativeFolderPath].
 */
object GalleryExport {

    /**
     * Inserts the entry and returns its uri, null when the media store refuses it. From Android Q
     * on the entry is pending until the export clears the flag; before Q it gets a file in the
     * public pictures or movies folder (the caller holds the storage permission then).
     */
    @JvmStatic
    fun createUri(context: Context, format: ExportFormat, relativeFolderPath: String, name: String): Uri? {
        val isVideo = format == ExportFormat.VIDEO_MP4
        val extension = format.fileExtension ?: ""
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + extension)
        values.put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
        val publicFolder = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, File(publicFolder, relativeFolderPath).path)
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        } else {
            @Suppress("DEPRECATION")
            val folder = File(Environment.getExternalStoragePublicDirectory(publicFolder), relativeFolderPath)
            folder.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.MediaColumns.DATA, File(folder, name + extension).absolutePath)
        }
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return context.contentResolver.insert(collection, values)
    }
}

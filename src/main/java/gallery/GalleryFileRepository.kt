package gallery

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Video files the capture screen works on: a gallery pick is copied into the cache folder, so later
 * steps read a plain file; a recording that is not kept is deleted there.
 */
class GalleryFileRepository(private val context: Context) {

    /** Copies the video at [videoUri] into the cache and returns the copy's file URI. */
    @Throws(IOException::class)
    fun resolvePath(videoUri: String): String {
        val uri = Uri.parse(videoUri)
        if (uri.scheme == null || uri.scheme == "file") return Uri.fromFile(File(uri.path ?: videoUri)).toString()
        val target = File(context.cacheDir, "gallery_${System.currentTimeMillis()}.mp4")
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $videoUri")
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return Uri.fromFile(target).toString()
    }

    /** Deletes the recorded file at [videoUri], which is not kept. */
    fun prepare(videoUri: String) {
        val path = Uri.parse(videoUri).path ?: return
        File(path).delete()
    }
}

// Stand-in for the editor SDK's LocalFileCache (ly.img.android.pesdk.utils), not served here: keeps
// track of the temp copies of sources that settings lists use. A touched file:// source inside the
// temp folder is held under its uri string; while keyCollector is set, touched keys are gathered
// into it; releasing keys deletes their temp copies; writeToFile copies a source into a temp file.
package ly.img.android.pesdk.utils

import android.net.Uri
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object LocalFileCache {
    private val files = ConcurrentHashMap<String, File>()
    private val tempDir: File by lazy { File(System.getProperty("java.io.tmpdir") ?: "/tmp").canonicalFile }

    @JvmStatic
    @Volatile
    var keyCollector: HashSet<String>? = null

    @JvmStatic
    fun touch(uri: Uri) {
        val key = uri.toString()
        keyCollector?.add(key)
        val path = uri.path
        if (uri.scheme == "file" && path != null) {
            val file = File(path).canonicalFile
            if (file.parentFile == tempDir) files[key] = file
        }
    }

    /** Copies the content behind [uri] (any scheme the content resolver opens) into [file]. */
    @JvmStatic
    fun writeToFile(file: File, uri: Uri) {
        val input = AppContext.get().contentResolver.openInputStream(uri)
            ?: throw java.io.FileNotFoundException("No content for $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }

    /** Deletes the temp copies held under [keys]; keys with none are skipped. */
    @JvmStatic
    fun releaseKeys(keys: Collection<String?>) {
        keys.forEach { key -> key?.let { files.remove(it)?.delete() } }
    }
}

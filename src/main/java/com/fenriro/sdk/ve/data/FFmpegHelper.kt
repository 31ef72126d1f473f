/*
 * Turns storage-access-framework content Uris into path strings for the native side by opening a
 * file descriptor and encoding its number together with the document's display name. Opened
 * descriptors are kept in pfdMap by fd number, so they stay open until closeParcelFileDescriptor
 * is given that number.
 */
package com.fenriro.sdk.ve.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import android.util.SparseArray
import androidx.annotation.Keep
import java.io.FileNotFoundException
import java.io.IOException

/**
 * This class contains helper functions which are needed on android via storage access framework
 * before calling on native side on which artifact to get path we need convert uri to file descriptor and to path which will be parsed on native side
 */
@Keep
object FFmpegHelper {

    // non-breaking space
    private val NBSP = 160.toChar()

    private val SAF_PREFIX = "saf:"
    private val pfdMap: SparseArray<ParcelFileDescriptor> = SparseArray()

    @Keep
    @JvmStatic
    @Throws(IOException::class)
    private fun closeParcelFileDescriptor(pfdFd: Int) {
        // An fd number that is not in the map is ignored. The entry is removed only after close
        // succeeds, so a close that throws leaves it in place.
        val pfd: ParcelFileDescriptor = pfdMap.get(pfdFd) ?: return
        pfd.close()
        pfdMap.delete(pfdFd)
    }

    fun getSafPathForRead(context: Context, uri: Uri): String? {
        return getSafPath(context, uri, "r")
    }

    fun getSafPathForWrite(context: Context, uri: Uri): String? {
        return getSafPath(context, uri, "w")
    }

    /**
     * For example, fd 57 with display name clip.mp4 gives saf:57/clip.mp4. A document that cannot
     * be found gives null and nothing is stored.
     */
    private fun getSafPath(context: Context, uri: Uri, mode: String): String? {
        val docName = getDisplayName(context, uri)
        val fd = try {
            context.contentResolver.openFileDescriptor(uri, mode)
        } catch (e: FileNotFoundException) {
            Log.w("ReadFileDescriptor", e)
            return null
        }

        if (fd != null) {
            pfdMap.put(fd.fd, fd)
            return SAF_PREFIX + fd.fd + "/" + docName
        } else {
            return null
        }
    }

    /**
     * Copies the extension to the end when the first space follows the first dot, so clip.mp4 (1)
     * becomes clip.mp4 (1).mp4. A name whose first dot is at index 0, or whose first space does
     * not come after that dot, is returned unchanged.
     */
    private fun correctFileExtension(displayName: String): String {
        var result = displayName
        if (displayName.indexOf('.') > 0 && displayName.indexOf(' ') > displayName.indexOf('.')) {
            val substring = displayName.substring(displayName.indexOf('.'), displayName.indexOf(' '))
            result = displayName + substring
        }
        return result
    }

    private fun getDisplayName(context: Context, uri: Uri): String {
        var result: String? = null
        val cursor: Cursor =
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?: return "unknown"
        cursor.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Extension correction must run before spaces become non-breaking, because it
                // searches for a plain space. A null cursor, no row or a null value all yield
                // unknown.
                result = if (!it.isNull(columnIndex)) {
                    val name = it.getString(columnIndex);
                    // order of these is important
                    (if (name != null) correctFileExtension(name) else name)
                        ?.replace(' ', NBSP)
                } else null
            }
        }
        return result ?: "unknown"
    }
}

/*
 * File helpers for recursive directory deletion and MIME-type lookup from the extension.
 */
package app.files

import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * Plain files and missing paths are left alone, and a null listFiles counts as empty. The same
 * flag is passed down, so with false the subdirectories are emptied but kept.
 */
public fun java.io.File.deleteRecursively(deleteRoot: Boolean) {
    if(this.exists() && this.isDirectory) {
        for(child in this.listFiles()?: emptyArray()) when(child.isDirectory) {
                true -> child.deleteRecursively(deleteRoot)
                else -> child.delete()
            }
        if(deleteRoot)this.delete()
    }
}

public val java.io.File.mimeType: String
    get() = when(val mimeType = MimeTypeMap.getSingleton(
            ).getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(this).toString()
                    ).lowercase(java.util.Locale.ROOT))) {
        // Thrown when the extension is absent or unknown to MimeTypeMap.
        null -> throw kotlin.IllegalArgumentException()
        else -> mimeType
    }

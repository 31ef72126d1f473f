// Stand-in for the editor SDK's UriUtils (ly.img.android.pesdk.utils), not served here: the uri
// helpers the video source uses (parcel form, asset descriptors, file test, int query parameters).
package ly.img.android.pesdk.utils

import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Parcelable
import java.io.IOException

object UriUtils {
    @JvmStatic
    fun toParcelable(uri: Uri?): Parcelable? = uri

    @JvmStatic
    fun fromParcelable(parcelable: Parcelable?): Uri? = parcelable as Uri?

    /** Opens an asset://… uri from the app's assets; null if it can't be opened. */
    @JvmStatic
    fun openAssetFileDescriptor(uri: Uri): AssetFileDescriptor? {
        val path = ((uri.authority ?: "") + (uri.path ?: "")).trimStart('/')
        return try {
            AppContext.getContext().assets.openFd(path)
        } catch (e: IOException) {
            null
        }
    }

    /** A uri without scheme counts as a file path. */
    @JvmStatic
    fun isFileUri(uri: Uri): Boolean = uri.scheme == null || uri.scheme.equals("file", ignoreCase = true)

    @JvmStatic
    fun getIntParam(uri: Uri, name: String): Int? = uri.getQueryParameter(name)?.toIntOrNull()
}

/*
 * Checks media-related platform rules. On versions below Q, location access counts as granted and
 * no URI counts as a media store URI.
 */
package ly.img.android.pesdk.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat

fun hasMediaLocationAccess(): Boolean {
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
      AppContext.appContext,
      Manifest.permission.ACCESS_MEDIA_LOCATION
    ) == PackageManager.PERMISSION_GRANTED)
}
fun isMediaStoreUri(uri: Uri): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On Q and later, only an authority exactly equal to "media" counts.
        !uri.authority.isNullOrEmpty() and ("media" == uri.authority)
    } else {
        false
    }
}

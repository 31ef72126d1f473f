/*
 * Reports enabled only when the app currently holds both the camera and the audio-recording
 * runtime permissions; if either is denied, isEnabled() returns false.
 */
package app.data2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.repository.api.EnabledChecker

class MediaPermissionChecker(private val context: Context) : EnabledChecker {
    override fun isEnabled(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

}

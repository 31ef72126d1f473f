package capture

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.camera.CAPTURE_PERMISSIONS
import app.repository.api.EnabledChecker

/**
 * Whether the capture screen may record: camera and microphone permissions are granted.
 */
class CapturePermissionChecker(private val context: Context) : EnabledChecker {
    override fun isEnabled(): Boolean = CAPTURE_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

package permissions

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import us.calrivo.app.main.android.MainActivity

/**
 * Result of the main screen's permission request: the notification permission decides whether
 * pushes are on.
 */
class PermissionCallback(private val activity: MainActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        // Only the notification permission is asked for; a result without it changes nothing.
        val granted = result[Manifest.permission.POST_NOTIFICATIONS] ?: return
        activity.linkRouter.update(granted)
    }
}

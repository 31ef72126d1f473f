package app.core.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyIntent
import ly.img.android.pesdk.utils.ThreadUtils
import java.util.HashSet

/**
 * Requests the permissions that are not granted yet.
 */
class PermissionRequestTask(val activityRef: ImgLyIntent.ActivityHolder?,
                            val permissions: Array<String?>,
                            val callback: PermissionRequest.Callback?) : ThreadUtils.ProgressTask() {
    /**
     * Collects the permissions that are not granted and requests them under a free request code.
     * If all are granted, the callback is notified directly.
     */
    override fun run() {
        val deniedPermissions = HashSet<String?>()
        // Throws NullPointerException if the reference is null.
        val activity = activityRef!!.activity
        for (permissionChecked in permissions) {
            if (ContextCompat.checkSelfPermission(
                    activity, permissionChecked!!
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The set drops duplicate permissions, so each is requested once.
                deniedPermissions.add(permissionChecked)
            }
        }
        val size = deniedPermissions.size
        // An empty permissions array reaches the else branch and reports a grant.
        if (size > 0) {
            // The first try is a fixed code. Retries draw codes from 0 to Int.MAX_VALUE.
            var uniqueKey = 42167
            // Pick random request codes until one is not in use
            while (PermissionRequest.pending.containsKey(uniqueKey)) {
                uniqueKey = Math.round(Math.random() * 2.147483647E9).toInt()
            }
            // The listener is registered before the request, so the result can find it by code.
            PermissionRequest.pending[uniqueKey] = PermissionRequest.Listener(callback)
            try {
                StateHandler.e(activity).g(EditorShowState::class.java)
            } catch (e: StateHandler.StateHandlerNotFoundException) {
                e.printStackTrace()
            }
            activity
                .requestPermissions(
                    deniedPermissions
                        .toTypedArray<String?>(
                        ), uniqueKey
                )
        } else {
            // The callback must be non-null when nothing is denied.
            callback!!.permissionGranted()
        }
    }
}

package permission

import android.Manifest
import android.os.Build

/**
 * The runtime permissions the editor asks for before it exports (LaunchEditorTask): from API 33
 * on, the export's progress notification needs the notification permission.
 */
object PermissionHelper {

    @JvmStatic
    val permissions: Array<String?>
        get() = if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf()

    /**
     * Marks an activity that takes the results of the editor's permission requests itself;
     * ImgLyIntent.ActivityHolder looks for it on the activity it holds.
     */
    interface PermissionCallback
}

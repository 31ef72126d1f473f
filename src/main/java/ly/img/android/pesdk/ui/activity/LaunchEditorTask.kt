/*
 * When invoked, starts exporting saveState from the activity. Below API level 33 it exports
 * straight away. From 33 on it posts a permission request for PermissionHelper.permissions to the
 * main thread, with an ExportAfterPermission follow-up that gets the same activity, state and
 * entity.
 */
package ly.img.android.pesdk.ui.activity

import android.os.Build
import export.ExportAfterPermission
import kotlin.jvm.internal.H_2
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.utils.ThreadUtils
import permission.PermissionHelper
import app.core.util.PermissionRequestTask

class LaunchEditorTask(private val activity: EditorActivity,
                       private val saveState: EditorSaveState, private val entity: H_2)
    : () -> Unit {

    override fun invoke() {

        if (Build.VERSION.SDK_INT < 33) {
            EditorActivity.startExport(activity, saveState, entity.a);
        } else {
            ThreadUtils.runOnMainThread(PermissionRequestTask(
                ImgLyIntent.ActivityHolder(activity),
                PermissionHelper.permissions,
                ExportAfterPermission(activity, saveState, entity)
            ));
        }
    }
}

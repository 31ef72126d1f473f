/*
 * Wraps one activity result as a worker task named "onActivityResult" whose run hands the result
 * code and data, unchanged, to its listener.
 */
package ly.img.android.pesdk.ui.activity

import android.content.Intent
import ly.img.android.pesdk.utils.ThreadUtils

class ActivityResultTask(
        private val listener: BaseEditorActivity.ActivityResultListener,
        private val resultCode: Int,
        private val data: Intent?
) : ThreadUtils.WorkerTask("onActivityResult", 0) {
    override fun run() {
        listener.onResult(resultCode, data)
    }
}

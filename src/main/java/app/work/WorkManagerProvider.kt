/*
 * Returns the process-wide WorkManager for the held Context on every call.
 */
package app.work

import androidx.work.WorkManager
import android.content.Context

class WorkManagerProvider(val context: Context) {
    fun getWorkManager(): WorkManager = WorkManager.getInstance(context)
}

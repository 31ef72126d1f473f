/*
 * On each lifecycle stop, cancels the shared CaptureTimer's pending job and clears it; a null job
 * is skipped.
 */
package app.camera

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StopCancelObserver(val timer: CaptureTimer) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        val timer = this.timer
        timer.pendingJob?.cancel()
        timer.pendingJob = null
    }
}

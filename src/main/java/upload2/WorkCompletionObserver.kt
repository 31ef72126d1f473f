package upload2

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import java.util.UUID

class WorkCompletionObserver(val observable: UploadStatusObservable) : Observer<WorkInfo?> {
    override fun onChanged(value: WorkInfo?) {
        val workInfo = value
        // Only success triggers cleanup; any other state leaves the observer registered and
        // watching.
        if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
            val uuid = workInfo.id.toString()
            observable.observers[uuid]?.run {
                observable.workManagerProvider.getWorkManager()
                    .getWorkInfoByIdLiveData(UUID.fromString(uuid))
                    .removeObserver(this)  // Remove this observer directly
                // Dropping the map entry after detaching keeps cleanup for each id to one run.
                observable.observers.remove(uuid)
            }
        }
    }
}

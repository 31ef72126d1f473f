package upload2

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

class WorkCompletionObserver(val observable: UploadStatusObservable) : Observer<WorkInfo?> {
    // The LiveData this observer was added to; getWorkInfoByIdLiveData returns a new one each call.
    var source: LiveData<out WorkInfo?>? = null

    override fun onChanged(value: WorkInfo?) {
        val workInfo = value
        // Any finished state (succeeded, failed or cancelled) triggers cleanup; unfinished states
        // leave the observer registered and watching.
        if (workInfo != null && workInfo.state.isFinished) {
            val uuid = workInfo.id.toString()
            observable.observers[uuid]?.run {
                source?.removeObserver(this)  // Remove this observer directly
                // Dropping the map entry after detaching keeps cleanup for each id to one run.
                observable.observers.remove(uuid)
            }
        }
    }
}

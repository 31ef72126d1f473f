package upload2

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.work.WorkManagerProvider
import java.util.Collections

class UploadStatusObservable(val workManagerProvider: WorkManagerProvider) {
    // Keep track of active observers
    // Initialize a thread-safe map to keep track of active observers.
    val observers: MutableMap<String, Observer<WorkInfo?>> =
        Collections.synchronizedMap(mutableMapOf<String, Observer<WorkInfo?>>())
}

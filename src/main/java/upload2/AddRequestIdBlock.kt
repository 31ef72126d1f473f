/*
 * Starts watching one WorkManager request: parses its id to a UUID, stores the work-info LiveData
 * on the observer, then observes it forever.
 */
package upload2

import java.util.UUID

class AddRequestIdBlock(
    val observable: UploadStatusObservable,
    val requestId: String,
    val observer: WorkCompletionObserver
) {
    /**
     * A malformed requestId makes UUID.fromString throw; source is set before observing so the
     * observer can later remove itself from it.
     */
    suspend operator fun invoke() {
        observable.workManagerProvider
            .getWorkManager()
            .getWorkInfoByIdLiveData(UUID.fromString(requestId))
            .also { observer.source = it }
            .observeForever(observer) // Observe using a WorkCompletionObserver
    }
}

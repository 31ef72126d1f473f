/*
 * Holds the suspend state for UpdateAvatarWorker.doWork. On resume it stores the result, marks
 * label and calls doWork again with itself as the continuation.
 */
package avatar

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import us.calrivo.edit.profile.data.repository.UpdateAvatarWorker

internal class UploadWorkerContinuation(
    private val worker: UpdateAvatarWorker,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedWorker: UpdateAvatarWorker? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is set, so label 1 becomes 0x80000001 and the lower bits stay as they
        // were.
        label = label or Integer.MIN_VALUE
        return worker.doWork(this)
    }
}

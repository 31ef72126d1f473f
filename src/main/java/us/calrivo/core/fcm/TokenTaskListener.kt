package us.calrivo.core.fcm

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] once the Firebase token task completes: with the token on success, with
 * null when the task failed or was cancelled, so a token fetch never throws.
 */
class TokenTaskListener(
    private val continuation: Continuation<String?>,
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        continuation.resume(if (task.isSuccessful) task.result else null)
    }
}

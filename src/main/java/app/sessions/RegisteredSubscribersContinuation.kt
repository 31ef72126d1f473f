/*
 * Keeps the state of a suspended getRegisteredSubscribers call on outer. Each resume records the
 * incoming value, flags label and calls that method again with this object, so the fields can
 * carry the key, lock, maps and iterator between resumptions.
 */
package app.sessions

import app.coroutines.ContinuationImpl
import app.coroutines.DebugMetadata
import app.sync.AsyncLock
import com.google.firebase.sessions.api.SessionSubscriber

@DebugMetadata(c = "com.google.firebase.sessions.api.FirebaseSessionsDependencies", f = "FirebaseSessionsDependencies.kt", l = [123], m = "getRegisteredSubscribers\$com_google_firebase_firebase_sessions")
internal class RegisteredSubscribersContinuation(
    val outer: FirebaseSessionsDependencies,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var key: SessionSubscriber.Name? = null
    var mutex: AsyncLock? = null
    var result: Any? = null
    var subscribers: Map<*, *>? = null
    var registry: Map<*, *>? = null
    var iterator: Iterator<*>? = null
    var rawResult: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Any): Any? {
        rawResult = value
        // Sets the sign bit and keeps the low bits, so label 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return outer.getRegisteredSubscribers(this)
    }
}

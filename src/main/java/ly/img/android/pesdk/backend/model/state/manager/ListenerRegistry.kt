/*
 * Groups the listeners that dispatchEvent of a StateHandler calls, read while holding the read
 * lock of lock.
 */
package ly.img.android.pesdk.backend.model.state.manager

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

class ListenerRegistry {
    val lock = ReentrantReadWriteLock()
    /**
     * Listeners under key null get every event, before those under the event name.
     */
    val listenersByEvent = LinkedHashMap<String?, MutableList<StateHandler.ListenerEntry>>()
    val listenerIndex = LinkedHashMap<Any?, Any?>()
}

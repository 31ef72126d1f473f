// Stand-in for the editor SDK's EventAccessor, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package events

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Everything bound to one event key: the listeners that react to it and the tasks that run their
 * main-thread and worker-thread calls. The pending flags let a burst of events post each task once.
 */
class EventAccessor(val event: String) {

    /** Listeners of this event; removals during an iteration take effect after it. */
    class Bindings {
        private val items = CopyOnWriteArrayList<Listener>()
        private val iterating = AtomicInteger(0)
        private val removed = CopyOnWriteArrayList<Listener>()

        fun add(listener: Listener) {
            removed.remove(listener)
            if (!items.contains(listener)) items.add(listener)
        }

        fun remove(listener: Listener) {
            if (iterating.get() > 0) removed.add(listener) else items.remove(listener)
        }

        /** Starts an iteration; false when there is nothing to iterate. */
        fun beginIteration(): Boolean {
            if (items.isEmpty()) return false
            iterating.incrementAndGet()
            return true
        }

        fun getOrNull(index: Int): Listener? = items.getOrNull(index)

        fun endIteration() {
            if (iterating.decrementAndGet() == 0 && removed.isNotEmpty()) {
                items.removeAll(removed.toSet())
                removed.clear()
            }
        }

        fun toList(): List<Listener> = items.toList()
    }

    val bindings = Bindings()

    val mainPending = AtomicBoolean(false)
    val mainPendingAsync = AtomicBoolean(false)
    val workerPending = AtomicBoolean(false)
    val workerPendingAsync = AtomicBoolean(false)

    val mainTask = Runnable { mainPending.set(false); runBinders(false, main = true) }
    val mainTaskAsync = Runnable { mainPendingAsync.set(false); runBinders(true, main = true) }
    val workerTask = Runnable { workerPending.set(false); runBinders(false, main = false) }
    val workerTaskAsync = Runnable { workerPendingAsync.set(false); runBinders(true, main = false) }

    private fun runBinders(background: Boolean, main: Boolean) {
        bindings.toList().forEach { listener ->
            val binder = (if (main) listener.mainBinders else listener.workerBinders)[event] ?: return@forEach
            val target = listener.getTarget() ?: return@forEach
            binder.dispatch(listener, target, background)
        }
    }
}

// Stand-in for the editor SDK's Listener, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package events

import android.os.Handler
import android.os.Looper
import calls.CallsProvider
import calls.ObjectCalls
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import java.lang.ref.WeakReference

/**
 * Binding of one object to a [StateHandler]: holds the object weakly with the call table of its
 * class, runs the calls for dispatched events and tells them which events are being handled.
 */
open class Listener(target: Any, val calls: CallsProvider, val stateHandler: StateHandler) {

    private val targetRef = WeakReference(target)

    /** Runs one call of the table; the event key is what [hasEvent] reports while it runs. */
    class Binder(val event: String, val call: CallsProvider.Call) {
        fun dispatch(listener: Listener, target: Any, flag: Boolean) {
            listener.run(event, call, target, flag)
        }
    }

    /** Calls run right away while an event is dispatched, by event key. */
    val eventBinders: Map<String, Binder> = calls.getSynchronyCalls().mapValues { Binder(it.key, it.value) }

    /** Calls run on the main thread after an event, by event key. */
    val mainBinders: Map<String, Binder> = calls.getMainThreadCalls().mapValues { Binder(it.key, it.value) }

    /** Calls run on a worker thread after an event, by event key. */
    val workerBinders: Map<String, Binder> = calls.getWorkerThreadCalls().mapValues { Binder(it.key, it.value) }

    /** Every event key this listener reacts to. */
    val eventKeys: Set<String> get() = eventBinders.keys + mainBinders.keys + workerBinders.keys

    private val currentEvents = ThreadLocal<MutableSet<String>>()

    fun getTarget(): Any? = targetRef.get()

    /** Whether [event] is among the events the running call was started for. */
    fun hasEvent(event: String): Boolean = currentEvents.get()?.contains(event) == true

    fun <T : StateObservable<*>> getState(stateClass: Class<T>): T = stateHandler.getStateModel(stateClass)

    fun <T : StateObservable<*>> getStateModel(stateClass: Class<T>): T = stateHandler.getStateModel(stateClass)

    operator fun <T : StateObservable<*>> get(stateClass: Class<T>): T = stateHandler.getStateModel(stateClass)

    /** Runs [call] on [target] with [event] marked as current for this thread. */
    fun run(event: String, call: CallsProvider.Call, target: Any, flag: Boolean) {
        val events = currentEvents.get() ?: HashSet<String>().also { currentEvents.set(it) }
        val added = events.add(event)
        try {
            call.handle(this, target, flag)
        } finally {
            if (added) events.remove(event)
        }
    }

    /** Same as [hasEvent]. */
    fun contains(event: String): Boolean = hasEvent(event)

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val scheduled = HashSet<Pair<Any, ObjectCalls.ObjectCall>>()

    /**
     * Runs [call] for [target] on the main thread after [delayMs]; while one run for the same
     * target and call is waiting, more schedules of it are dropped.
     */
    fun schedule(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) {
        val key = target to call
        synchronized(scheduled) {
            if (!scheduled.add(key)) return
        }
        mainHandler.postDelayed({
            synchronized(scheduled) { scheduled.remove(key) }
            call.handle(this, target)
        }, delayMs)
    }

    /** Same as [schedule]; the event tables call it under these names. */
    fun dispatch(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    fun addTimeout(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    fun registerCall(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    fun queueCall(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    fun scheduleCall(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    fun register(delayMs: Long, target: Any, call: ObjectCalls.ObjectCall) = schedule(delayMs, target, call)

    /**
     * Runs the init call of the table once the target is bound; the events of the table that the handler has already
     * dispatched are current for it, so an object bound late catches up on them.
     */
    fun init() {
        val target = getTarget() ?: return
        val events = currentEvents.get() ?: HashSet<String>().also { currentEvents.set(it) }
        val added = stateHandler.eventDispatcher.registeredKeys.toList().filter { it in eventKeys && events.add(it) }
        try {
            calls.getInitCall().handle(this, target, false)
        } finally {
            events.removeAll(added.toSet())
        }
    }
}

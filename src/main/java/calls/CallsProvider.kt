// Stand-in for the editor SDK's CallsProvider, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package calls

import events.Listener

/**
 * Event call table of one class: which [Call] runs for which event key, split by where it runs
 * (synchronously while the event is dispatched, on the main thread, on a worker thread), plus the
 * call that runs once when an instance of the class is bound to a state handler.
 */
interface CallsProvider {

    /** One reaction to events: [handle] gets the binding [listener], its target and whether the event came from the background. */
    interface Call {
        fun handle(listener: Listener, target: Any, flag: Boolean)
    }

    fun getInitCall(): Call

    fun getSynchronyCalls(): Map<String, Call>

    fun getMainThreadCalls(): Map<String, Call>

    fun getWorkerThreadCalls(): Map<String, Call>
}

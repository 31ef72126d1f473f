package calls

import events.Listener

/**
 * Calls that a [Listener] runs later for one object: a call handed to Listener.dispatch runs after
 * the given delay with the listener and that object.
 */
interface ObjectCalls {

    /** The deferred work for one object; [handle] gets the listener and the object it was dispatched for. */
    fun interface ObjectCall {
        fun handle(listener: Listener, target: Any)
    }
}

package binding

import events.OnStateChangeListener
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * An object that works on the states of one [StateHandler]: it keeps the handler, gets its
 * generated event calls bound there and is told the key of every event the states dispatch.
 */
interface StateHandlerBinding : OnStateChangeListener {

    /** The handler whose states this object reads and changes. */
    var stateHandler: StateHandler

    /** Binds this object to [handler]: keeps it and registers this object's event calls there. */
    fun bindStateHandler(handler: StateHandler) {
        stateHandler = handler
        handler.k(this)
    }
}

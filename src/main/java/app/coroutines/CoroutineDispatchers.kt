package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import timing.Debouncer

/** Builds the scoped helpers that run on a given dispatcher. */
object CoroutineDispatchers {

    /** A debouncer of its own, whose actions run on [dispatcher]; a failing action does not stop later ones. */
    fun create(dispatcher: CoroutineDispatcher): Debouncer = Debouncer(CoroutineScope(SupervisorJob() + dispatcher))
}

/*
 * A closeable scope on the main dispatcher. The SupervisorJob keeps one failed child from
 * cancelling the others, and close cancels every coroutine launched in the scope.
 */
package app.store

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class CoroutineScopeHolder : CoroutineScope, Closeable {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    override fun close() {
        coroutineContext.cancel()
    }
}

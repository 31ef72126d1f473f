/*
 * Makes a coroutine context closeable: close hands the context and null to s0_2.b.
 */
package scope2

import dc.D_2
import dc.s0_2
import kotlin.coroutines.CoroutineContext

class CoroutineScopeHolder(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, D_2 {
    override fun close() {
        s0_2.b(coroutineContext, null)
    }
}

/*
 * A Closeable that also exposes an explicit release method.
 */
package app.pool

import java.io.Closeable

interface Releasable : Closeable {
    fun release()
}

/*
 * Declares one suspending run method with no arguments and no result.
 */
package suspend

interface SuspendRunnable {
    suspend fun run()
}

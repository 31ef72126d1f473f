/*
 * Single-method functional interface for a suspending call returning an untyped result.
 */
package app.api2

fun interface SuspendCall {
    suspend fun execute(): Any?
}

/*
 * Declares one suspending execute method with a nullable result of any type.
 */
package usecase

interface SuspendExecutor {
    suspend fun execute() : Any?
}

/*
 * Declares one suspending execute method with a nullable result of any type.
 */
package usecase

interface SuspendUseCase {
    suspend fun execute() : Any?
}

/*
 * Declares the suspending entry point that receives each action.
 */
package app.mvi

interface ActionHandler<A : Action> {

    suspend fun handleAction(action: A)
}

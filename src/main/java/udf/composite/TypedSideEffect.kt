/*
 * Handles actions of the class returned by actionClass(), passing view states to produceNextAction
 * for the store to reduce.
 */
package udf.composite

import app.mvi.ViewState
import app.mvi.Action

public interface TypedSideEffect<A : Action, V : ViewState> {

    public fun actionClass(): Class<A>

    public suspend fun handle(
        action: A,
        produceNextAction: suspend (V) -> Unit
    )
}

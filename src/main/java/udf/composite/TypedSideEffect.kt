package udf.composite

import app.mvi.Action
import eventing.SideAction

public interface TypedSideEffect<A : Action, V : SideAction> {

    /**
     * The key under which this effect is registered; handleAction matches it against the action's
     * exact class.
     */
    public fun actionClass(): Class<A>

    public suspend fun handle(
        action: A,
        produceNextAction: suspend (V) -> Unit
    )
}

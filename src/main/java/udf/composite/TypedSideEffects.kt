package udf.composite

import app.mvi.Action
import app.mvi.ViewState

/**
 * A side effect for one action class that only maps: each action of [actionClass] goes through
 * [mapper] and the result is handed to the store as its next action, for the reducer.
 */
fun <A : Action> TypedSideEffect(actionClass: Class<A>, mapper: (Any?) -> Any?): TypedSideEffect<A, ViewState> =
    object : TypedSideEffect<A, ViewState> {
        override fun actionClass(): Class<A> = actionClass

        override suspend fun handle(action: A, produceNextAction: suspend (ViewState) -> Unit) {
            // The store's producer takes any side action (StatefulStore.produceNextAction(Any)).
            @Suppress("UNCHECKED_CAST")
            (produceNextAction as suspend (Any?) -> Unit).invoke(mapper(action))
        }
    }

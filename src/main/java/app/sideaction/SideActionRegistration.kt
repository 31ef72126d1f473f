package app.sideaction

import app.mvi.Action
import app.mvi.ViewState
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

// Builds a follow-up action from each handled action and passes it on.
class SideActionRegistration<A : Action, V : ViewState>(
    val actionId: Class<A>,
    val sideActionBuilder: (A) -> V
) : TypedSideEffect<A, V> {

    override fun actionClass(): Class<A> = actionId

    /**
     * The action is passed on unconditionally, so every handled action of this type yields exactly
     * one follow-up from sideActionBuilder.
     */
    override suspend fun handle(action: A, produceNextActionReference: ProduceNextActionReference<V>) {
        val newAction = sideActionBuilder(action)
        produceNextActionReference(newAction)
    }
}

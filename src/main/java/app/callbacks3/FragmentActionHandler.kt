/*
 * Configures the pin code screen's FlowStore from the Koin scope captured as target. The store's
 * state holder and event channel are resolved from that scope, then four pin code side effects are
 * added to its action queue. State and events are assigned before the side effects are added.
 * Every dependency comes from the same scope, so they share that scope's instances.
 */
package app.callbacks3

import org.koin.core.scope.Scope
import pincode.sideeffect2.ForgotPinClickedSideEffect
import pincode.sideeffect2.OnCancelAuthorizationClickedSideEffect
import pincode.sideeffect2.PinCodeEnteredSideEffect
import pincode.sideeffect2.PinStateResetSideEffect
import udf.composite.SideEffect
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2

/**
 * Callbacks bound to a captured target, selected by caseIndex: 2 sets up the pin code screen's
 * store. Any other index throws.
 */
class FragmentActionHandler(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any =
        when (caseIndex) {
            2 -> {
                val store = p1 as FlowStore<Action, UiState2, UiEffect>
                val scope = target as Scope
                store.state = scope.get<ObservableState<UiState2>>()
                store.events = scope.get<EventChannel<UiEffect>>()
                // The array is spread into the vararg, so the side effects are added in the listed
                // order.
                store.actionQueue.addSideEffects(
                    *arrayOf<SideEffect<out Action>>(
                        scope.get<PinCodeEnteredSideEffect>(),
                        scope.get<OnCancelAuthorizationClickedSideEffect>(),
                        scope.get<ForgotPinClickedSideEffect>(),
                        scope.get<PinStateResetSideEffect>(),
                    )
                )
                Unit
            }
            else -> throw IllegalArgumentException("kind $caseIndex")
        }
}

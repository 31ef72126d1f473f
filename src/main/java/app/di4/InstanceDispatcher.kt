package app.di4

import app.mvi.Action
import app.pin.DorsaVoCodeState
import app.pin.PinErrorEvent
import app.search.query.DeletionStatus
import app.store.buildStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pincode.sideeffect.PinCodeRepeatedSideEffect
import pincode.sideeffect.StateUpdateSideEffect

/**
 * Koin definition bodies of app.di5.ModuleDefinition's feed module and pin-repeat scope; [kind]
 * selects what is built.
 */
class InstanceDispatcher(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        4 -> DeletionStatus()
        // The repeat-pin screen's store over its scoped state, events and side effects.
        23 -> buildStore<Action, DorsaVoCodeState, PinErrorEvent> {
            state = scope.get()
            events = scope.get()
            actionQueue.addSideEffects(
                scope.get<StateUpdateSideEffect>(),
                scope.get<PinCodeRepeatedSideEffect>(),
            )
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

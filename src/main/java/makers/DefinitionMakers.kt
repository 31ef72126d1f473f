package makers

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.sideeffect.StateUpdateSideEffect
import app.sideeffect.SupportClickSideEffect
import app.sideeffect.TermsOfUseClickSideEffect
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definition bodies of app.functions.DefinitionLambda's case 11, the challenge instructions
// screen; each class's kind picks the definition.

/** Opens the support channel when the instructions screen finishes. */
class SupportClickMakers(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        0 -> SupportClickSideEffect(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** Opens the terms of use from the instructions screen. */
class TermsOfUseMakers(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        0 -> TermsOfUseClickSideEffect(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/**
 * The instructions screen's store: the scope's state and event channel, with the dismiss, support
 * and terms of use side effects.
 */
class StoreMakers(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        0 -> buildStore<Action, UiState2, UiEffect> {
            state = scope.get(ObservableState::class)
            events = scope.get(EventChannel::class)
            actionQueue.addSideEffects(
                scope.get<StateUpdateSideEffect>(),
                scope.get<SupportClickSideEffect>(),
                scope.get<TermsOfUseClickSideEffect>(),
            )
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

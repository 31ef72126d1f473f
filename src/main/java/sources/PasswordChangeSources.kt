package sources

import app.password2.DispatchEventSideEffect
import app.store.ObservableState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import twofa.password.PasswordChangeState

// Koin definition bodies of the change-password screen (app.callbacks3.SwitchingMapper case 5);
// each class's kind picks the definition.

/** The change-password screen's state holder, starting from the screen's first state. */
class StateHolderDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        27 -> ObservableState(scope.get<PasswordChangeState>())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Passes the change-password screen's navigation events on as effects. */
class DispatchEffectDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        27 -> DispatchEventSideEffect(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

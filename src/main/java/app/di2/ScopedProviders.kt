package app.di2

import app.pin.DorsaVoCodeState
import app.pin.PinAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/**
 * Koin definition bodies of app.di5.ModuleDefinition's pin-repeat scope; [kind] selects what is built.
 */
class ScopedProviders(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Pin actions reduce the scope's state with its reducer (app.di2.InstanceProviders case 23).
        28 -> {
            val reducer = scope.get<(DorsaVoCodeState, PinAction) -> DorsaVoCodeState>()
            ActionDispatcher<DorsaVoCodeState, PinAction>(scope.get()) { action -> reducer(this, action) }
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

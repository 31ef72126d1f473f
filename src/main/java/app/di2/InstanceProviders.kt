package app.di2

import app.pin.PinStateReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di5.ModuleDefinition's pin-repeat scope; [kind] selects what is built.
 */
class InstanceProviders(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The Function2 the scope's ActionDispatcher reduces with (app.di2.ScopedProviders case 28).
        23 -> PinStateReducer()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

package app.di2

import app.pin.PinErrorEvent
import app.store.EventChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di5.ModuleDefinition's pin-repeat scope; [kind] selects what is built.
 */
class ScopedFactories(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The repeat-pin screen's error events, also bound as EffectHandler.
        26 -> EventChannel<PinErrorEvent>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

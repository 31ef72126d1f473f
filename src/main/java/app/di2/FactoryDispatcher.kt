package app.di2

import app.feed2.BoxCountCacheHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pincode.sideeffect.PinCodeRepeatedSideEffect

/**
 * Koin definition bodies of app.di5.ModuleDefinition's feed module and pin-repeat scope; [kind]
 * selects what is built.
 */
class FactoryDispatcher(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The box count provider over the cache the same module binds as "BOX_COUNT_CACHE".
        5 -> BoxCountCacheHolder(scope.get(named("BOX_COUNT_CACHE")))
        23 -> PinCodeRepeatedSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

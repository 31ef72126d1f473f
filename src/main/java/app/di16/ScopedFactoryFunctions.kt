/*
 * Koin definition function that builds one of two effect handlers, chosen by type, each wrapping
 * an EffectHandler resolved from the scope.
 */
package app.di16

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.deeplink.ForwardEventEffectHandler
import app.schedule.ConditionalDispatchSideEffect
import app.mvi.EffectHandler

class ScopedFactoryFunctions(val type: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, param: ParametersHolder): Any {
        return when (type) {
            // Only type 0 gives the forwarding handler; every other value falls to
            // ConditionalDispatchSideEffect.
            0 -> ForwardEventEffectHandler(scoped.get(EffectHandler::class, null, null))
            else -> ConditionalDispatchSideEffect(scoped.get(EffectHandler::class, null, null))
        }
    }
}

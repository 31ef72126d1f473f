/*
 * Koin definition function that picks a side effect by type and builds it around a StateHolder or
 * an EffectHandler resolved from the scope.
 */
package app.di16

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.deeplink.StateObservableUpdateSideEffect
import delete.account.sideeffect.DeleteAccountCancelSideEffect
import app.mvi.EffectHandler
import eventing.StateHolder

class ScopedSingleFactoryFunctions(val type: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scoped: Scope, param: ParametersHolder): Any {
        return when (type) {
            // Type 0 needs a StateHolder binding; any other type resolves an EffectHandler
            // instead.
            0 -> StateObservableUpdateSideEffect(scoped.get(StateHolder::class, null, null))
            else -> DeleteAccountCancelSideEffect(scoped.get(EffectHandler::class, null, null))
        }
    }
}

/*
 * Builds the support screen-open side effect from a Koin scope. Its tracker is resolved under the
 * store qualifier, and its event dispatcher and state holder under names prefixed with that
 * qualifier.
 */
package app.support.di

import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.sideeffect.SupportScreenOpenSideEffect

class SupportActionFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // These prefixed names must match the ones registerSupportModule registers, or resolution
        // fails. With SUPPORT_STORE, the name looked up here is
        // SUPPORT_STORE_SUPPORT_EVENT_DISPATCHER.
        val events: EffectHandler<SupportEffect> =
            scope.get(qualifier = prefixedQualifier(name = "SUPPORT_EVENT_DISPATCHER", qualifier = qualifier))
        val tracker: SupportTracker = scope.get(qualifier = qualifier)
        val state: StateHolder<SupportState> =
            scope.get(qualifier = prefixedQualifier("SUPPORT_STATE_OBSERVABLE", qualifier = qualifier))
        return SupportScreenOpenSideEffect(
            tracker,
            events,
            state
        )
    }
}

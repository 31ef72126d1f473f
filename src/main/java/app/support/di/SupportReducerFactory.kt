/*
 * Builds the support store's ActionDispatcher from the shared state and the reducer. Both are
 * resolved from the scope under names prefixed with the captured qualifier, and the parameters are
 * ignored.
 */
package app.support.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher
import app.mvi.ViewState
import app.support.SupportState

class SupportReducerFactory(
    private val qualifier: Qualifier,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * With SUPPORT_STORE, the lookups are SUPPORT_STORE_SUPPORT_STATE_OBSERVABLE and
     * SUPPORT_STORE_SUPPORT_REDUCER. A different qualifier matches no registration.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ActionDispatcher<SupportState, ViewState>(
            stateObservable = scope.get(
                qualifier = prefixedQualifier(
                    name = "SUPPORT_STATE_OBSERVABLE",
                    qualifier = qualifier
                )
            ),
            reducer = scope.get(
                qualifier = prefixedQualifier(
                    name = "SUPPORT_REDUCER",
                    qualifier = qualifier
                )
            ),
        )
    }
}

/*
 * Koin definition that assembles a SearchSideEffect from three scoped pieces of the same store,
 * found under its paging, observable and debounce qualifiers; the parameters are not used.
 */
package search.module

import app.debounce.DebounceHelper
import app.mvi.StateHolder
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect.PagingSideEffect
import sideeffect.SearchSideEffect

internal class SearchFactory(val names: SearchQualifiers) : (Scope, ParametersHolder) -> SearchSideEffect {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): SearchSideEffect {
        return SearchSideEffect(
                scope.get<PagingSideEffect>(PagingSideEffect::class, names.pagingQualifier, null),
                scope.get<StateHolder<UsersState>>(StateHolder::class, names.observableQualifier, null),
                scope.get<DebounceHelper<String>>(DebounceHelper::class, names.debounceQualifier, null)
        )
    }
}

/*
 * Koin definition that builds a PagingSideEffect from the users StateHolder and GetUsersUseCase,
 * found in the scope under this store's qualifiers; the ParametersHolder is ignored.
 */
package search.module

import app.users.domain.GetUsersUseCase
import app.mvi.StateHolder
import app.users.UsersState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sideeffect.PagingSideEffect

internal class PagingFactory(val names: SearchQualifiers) : (Scope, ParametersHolder) -> PagingSideEffect {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): PagingSideEffect {
        // Both lookups use store-prefixed names, so each store gets its own pair.
        return PagingSideEffect(
                scope.get<StateHolder<UsersState>>(StateHolder::class, names.observableQualifier, null),
                scope.get<GetUsersUseCase>(GetUsersUseCase::class, names.getUsersQualifier, null)
        )
    }
}

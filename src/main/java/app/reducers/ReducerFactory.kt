package app.reducers

import app.banner2.BannerReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reducers of app/alerts/ModuleDispatcher's screen scopes; [id] picks the definition.
 * 4: the BTO banner's reducer.
 */
class ReducerFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        4 -> BannerReducer()
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

package app.state

import app.banner2.BtoViewState
import app.session.Result
import app.store.ObservableState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * State holders of app/alerts/ModuleDispatcher's screen scopes; [id] picks the definition.
 * 0: the BTO banner screen, loading with no headers yet (as app.modules2.ModuleDefinitions case 0).
 */
class StateHolderFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        0 -> ObservableState(BtoViewState(Result.Loading, emptyMap(), false, "BTO"))
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

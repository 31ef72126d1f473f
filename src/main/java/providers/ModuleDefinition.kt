package providers

import app.mvi.UiEffect
import app.store.EventChannel
import challenge.repository.impl.ChargeChallengeRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class ModuleDefinition(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The comments screen's first state, as app.di3.ModuleDefinition kind 1 builds it.
        1 -> app.di3.ModuleDefinition(1).invoke(scope, params)
        // The support screen's event channel.
        6 -> EventChannel<UiEffect>()
        // Any other kind: the paid challenge's charge request.
        else -> ChargeChallengeRepositoryImpl(scope.get(), scope.get())
    }
}

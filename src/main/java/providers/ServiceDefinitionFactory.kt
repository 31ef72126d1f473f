package providers

import app.di4.StoreInitializer
import app.model.ItemList
import app.profile.sideeffect.TrackProfileEventSideEffect
import app.store.buildStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class ServiceDefinitionFactory(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The comments screen's store, wired with the comments side effects.
        1 -> buildStore(StoreInitializer(scope, 0))
        7 -> TrackProfileEventSideEffect(scope.get(), scope.get())
        // Any other kind: the shared list of item ids.
        else -> ItemList()
    }
}

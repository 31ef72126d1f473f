package app.di.scopes

import app.store.buildStore
import app.store.init.StoreInitializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies of the report screen's scope, selected by [kind]. */
class InitializeActionHandler(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The report screen's store: the scope's state and event channel with the five report
        // side effects (StoreInitializer variant 0).
        15 -> buildStore(StoreInitializer(scope, 0))
        else -> throw IllegalArgumentException("kind $kind")
    }
}

package definitions

import app.banner.state.BannerState
import app.store.ObservableState
import discover.DiscoverReducer
import initializescreen.InitializeScreenSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the discover and hello screen scopes (app.myprofile.SwitchFunction
 * cases 5 and 7); [kind] picks the definition.
 */
class DefinitionLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The discover screen's reducer: applies sort changes to DiscoverState.
        18 -> DiscoverReducer()
        // The hello screen's start-up side effect: decides between the EULA and home.
        20 -> InitializeScreenSideEffect(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        // The banner state holder, seeded with the scope's "BANNER_STATE".
        28 -> ObservableState(scope.get<BannerState>(named("BANNER_STATE")))
        else -> throw IllegalArgumentException("DefinitionLambdas has no kind $kind")
    }
}

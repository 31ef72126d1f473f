package definitions

import app.banner.handlers.SearchQueryHandler
import app.banner.state.BannerAction
import app.banner.state.BannerState
import app.mvi.Action
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import app.sort.SortEvent
import discover.DiscoverState
import initializescreen.InitializeScreenSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher
import welcome.HelloState
import welcome.NavigationEffect

/**
 * Koin definition bodies of the discover and hello screen scopes (app.myprofile.SwitchFunction
 * cases 5 and 7); [kind] picks the definition.
 */
class ProviderLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Sort chip taps: updates the discover state and tells the screen the new sort.
        18 -> SearchQueryHandler(scope.get<ActionDispatcher<DiscoverState, SortEvent>>(), scope.get(), scope.get())
        // The hello screen's store: its state and event channel from the scope, the start-up
        // side effect as its only action handler.
        19 -> buildStore<Action, HelloState, NavigationEffect> {
            state = scope.get<ObservableState<HelloState>>()
            events = scope.get<EventChannel<NavigationEffect>>()
            actionQueue.addSideEffects(scope.get<InitializeScreenSideEffect>())
        }
        // Applies banner actions to the banner state through the banner reducer.
        22 -> ActionDispatcher<BannerState, BannerAction>(
            scope.get<ObservableState<BannerState>>(named("BANNER_STATE_OBSERVABLE")),
            scope.get<(BannerState, BannerAction) -> BannerState>(named("BANNER_REDUCER")),
        )
        else -> throw IllegalArgumentException("ProviderLambdas has no kind $kind")
    }
}

package definitions

import app.banner.state.BannerState
import app.mvi.Action
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.sort.SortEvent
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import banner.tabs.BannerTabsHandler
import discover.DiscoverState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/**
 * Koin definition bodies of the discover screen scope (app.myprofile.SwitchFunction case 5);
 * [kind] picks the definition.
 */
class InstanceLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Applies sort events to the discover state through the scope's reducer.
        22 -> ActionDispatcher<DiscoverState, SortEvent>(
            scope.get<StateHolder<DiscoverState>>(),
            scope.get<(DiscoverState, SortEvent) -> DiscoverState>(),
        )
        // The banner store ("BANNER_STORE"): banner state and events under their names, the tab
        // loader as its action handler.
        29 -> buildStore<Action, BannerState, UiEffect> {
            state = scope.get<ObservableState<BannerState>>(named("BANNER_STATE_OBSERVABLE"))
            events = scope.get<EventChannel<UiEffect>>(named("BANNER_EVENT_DISPATCHER"))
            actionQueue.addSideEffects(scope.get<BannerTabsHandler>())
        }
        else -> throw IllegalArgumentException("InstanceLambdas has no kind $kind")
    }
}

package app.deeplink

import app.main2.MainStoreState
import app.main2.TabBarVisibilityChanged
import app.mvi.StateHolder
import udf.composite.SideEffect

/**
 * Keeps the tab bar visibility held in the main store in step with each change event.
 */
class LoadingStateSideEffect(
    private val stateObservable: StateHolder<MainStoreState>,
) : SideEffect<TabBarVisibilityChanged> {
    override suspend fun handle(event: TabBarVisibilityChanged) {
        stateObservable.update { state ->
            // Only tabBarVisible changes; the rest of the state is copied unchanged.
            state.copy(tabBarVisible = event.visible)
        }
    }
}

package app.deeplink

import app.main2.SelectedTabBarItemChanged
import app.main2.MainStoreState
import app.mvi.StateHolder
import udf.composite.SideEffect

/**
 * Mirrors the selected tab into the main store state so observers see the new tab.
 */
class StateObservableUpdateSideEffect(
    private val stateObservable: StateHolder<MainStoreState>,
) : SideEffect<SelectedTabBarItemChanged> {
    override suspend fun handle(event: SelectedTabBarItemChanged) {
        stateObservable.update { state ->
            // Replaces only selectedTabBarItem; every other state field is carried over by the copy.
            state.copy(selectedTabBarItem = event.selectedItem)
        }
    }
}

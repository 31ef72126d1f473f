/*
 * Reacts to a sort click by comparing the clicked text with the sortType in the current
 * DiscoverState. Only a changed value is written to state and then announced as
 * SortState.SortSelected.
 */
package app.banner.handlers

import app.sort.state.SortState
import banner2.BannerEvent
import discover.DiscoverState
import eventing.EffectDispatcher
import app.mvi.StateHolder
import app.sort.SortEvent
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class SearchQueryHandler(
    private val stateUpdater: ActionDispatcher<DiscoverState, SortEvent>,
    private val eventDispatcher: EffectDispatcher<SortState>,
    private val stateObservable: StateHolder<DiscoverState>
) : SideEffect<BannerEvent.OnSortClick> {
    override suspend fun handle(action: BannerEvent.OnSortClick) {
        // Clicking the sort that is already active does nothing, so neither the update nor the
        // effect is sent twice.
        if (action.text != stateObservable.state.sortType) {
            // State is updated before the effect is emitted, so effect consumers that read state
            // already see the new sortType.
            stateUpdater.dispatch(SortEvent.SortUpdated(action.text))
            eventDispatcher.handleEffect(SortState.SortSelected(action.text))
        }
    }
}

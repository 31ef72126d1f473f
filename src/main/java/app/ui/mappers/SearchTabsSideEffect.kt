/*
 * On initialize, builds the tab list from every SearchTabEntity entry and moves the selected tab
 * to the front. It stores that order in the search state before requesting that sub-elements load.
 */
package app.ui.mappers

import app.search3.Initialize
import app.search3.SearchState
import app.search3.SearchSubAction
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.search.controller.SearchTabEntity

class SearchTabsSideEffect(
    private val eventDispatcher: EffectHandler<SearchSubAction>,
    private val stateObservable: StateHolder<SearchState>,
) : SideEffect<Initialize> {

    override suspend fun handle(action: Initialize) {
        val tabs = SearchTabEntity.entries.toMutableList()
        val selectedIndex = tabs.indexOf(action.selectedTab)
        // An unknown tab gives -1 and keeps declaration order. For example, entries A, B, C with B
        // selected become B, A, C.
        if (selectedIndex != -1) {
            val selectedTab = tabs.removeAt(selectedIndex)
            tabs.add(0, selectedTab)
        }
        this.stateObservable.update { it.copy(tabs = tabs) }
        this.eventDispatcher.handleEffect(SearchSubAction.LoadSubElements)
    }
}

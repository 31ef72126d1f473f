/*
 * Renders the search screen's tabs from the search store's tab list. Each tab index chooses which
 * store-backed screen the page shows, using the list's current value. Each callback is wrapped in
 * remember, so it is built again only when its keys change and not on every recomposition.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import challenges.ui.ChallengesFormatter
import app.ui.callbacks.SearchStores
import app.store.StoreLambda as ActionLambda
import tablayout.TabLayout
import us.calrivo.users.ui.UsersScreen as UsersScreenContainer
import tablayout.TabLayoutState
import us.calrivo.coreui.compose.uicomponents.tablayout.TabLayoutStyle
import us.calrivo.search.controller.SearchTabEntity

@Composable
internal fun SearchTabs(
    stores: SearchStores,
    challengesFormatter: ChallengesFormatter,
    sendAction: ActionLambda,
    tabLayoutState: TabLayoutState,
) {
    // The State itself is kept so each tab reads the current tabs when it is composed
    val storeState = stores.searchStore.collectState()
    TabLayout(
        tabLayoutState = tabLayoutState,
        style = TabLayoutStyle.PRIMARY,
    ) { tabIndex ->
        when (storeState.value.tabs.getOrNull(tabIndex)) {
            SearchTabEntity.VIDEOS -> VideosScreenContainer(
                stores.videosStore,
                callback = remember(sendAction, storeState) { ChallengeSelectionHandler(sendAction, storeState) },
            )

            SearchTabEntity.CHALLENGES -> renderFoundChallenges(
                store = stores.challengesStore,
                challengesFormatter = challengesFormatter,
                onChallengeClick = remember(sendAction) { ChallengeClickHandler(sendAction, 0) },
            )

            SearchTabEntity.USERS -> UsersScreenContainer(
                store = stores.usersStore,
                sendExternal = remember(sendAction) { ActionDispatcher(0, sendAction) },
            )

            // A missing tab draws nothing.
            null -> Unit
        }
    }
}

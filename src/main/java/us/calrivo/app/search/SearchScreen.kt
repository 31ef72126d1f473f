/*
 * Builds the search screen from the hosting fragment's navigation arguments. The selected tab is
 * passed as a Koin parameter to create the search view model. The view model's stores are bundled
 * into one SearchStores object, and both the event handler and the content composable read from
 * it.
 */
package us.calrivo.app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.fragment.navArgs
import challenges.ui.ChallengesFormatter
import androidx.navigation.fragment.compose.LocalFragment
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import searchcontent.SearchContent
import app.ui.callbacks.SearchStores
import app.search2.EventHandler
import app.search2.SearchScreenArgs
import app.search2.SearchViewModel

@Composable
fun SearchScreen() {
    val fragment = LocalFragment.current
    // Keyed on the fragment, so the args delegate is created once per fragment instead of on every
    // recomposition.
    val navArgs = remember(fragment) { fragment.navArgs<SearchScreenArgs>() }
    // Handed to the view model's Koin definition
    val parameters = arrayOf<Any?>(navArgs.value.selectedTab)
    val viewModel = koinViewModel<SearchViewModel>(parameters = { parametersOf(*parameters) })
    val challengeFormatter = remember { ChallengesFormatter(viewModel.sessionStore) }
    val stores = remember {
        SearchStores(
            videosStore = viewModel.videosStore,
            challengesStore = viewModel.challengesStore,
            usersStore = viewModel.usersSearchStore,
            searchStore = viewModel.searchStore,
        )
    }

    EventHandler(viewModel.searchStore.eventDispatcher, stores)
    stores.SearchContent(challengeFormatter = challengeFormatter)
}

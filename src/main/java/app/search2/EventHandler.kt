package app.search2

import feed.PagingEvent
import query.SearchQuery
import app.extensions.navigatePopSafely
import app.extensions.navigateSafely
import app.navigation2.LocalVideoKeepBackstackAction
import app.navigation2.OpenChallengeAction
import app.navigation2.OtherUserNavAction
import app.paging.PagingAction
import app.search3.SearchSubAction
import app.store.EventChannel
import app.ui.callbacks.SearchStores
import app.users.Paging
import app.users.Search
import challenge.model.ChallengeFilter
import challenges.ChallengesAction
import nav.NavAction
import androidx.compose.runtime.Composable
import ui.navigation.rememberNavController
import us.calrivo.app.R
import us.calrivo.app.videosfeed.android.LocalVideoNavArg

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<SearchSubAction>,
    stores: SearchStores
) {
    val navController = rememberNavController()
    val sendVideo = stores.videosStore.sendAction(stores.videosStore.scope)
    val sendChallenge = stores.challengesStore.sendAction(stores.challengesStore.scope)
    val sendProfile = stores.usersStore.sendAction(stores.usersStore.scope)
    // Each action is handled on the UI collector, so navigation and store sends happen in the
    // order actions arrive.
    eventDispatcher.collectOnUi {
        when (it) {
            is SearchSubAction.OpenChallenge ->
                navController.navigateSafely(
                    OpenChallengeAction(it.id)
                )

            is SearchSubAction.OpenUser ->
                navController.navigateSafely(
                    OtherUserNavAction(
                        it.id
                    )
                )

            is SearchSubAction.OpenVideo -> {
                // The search query travels with the video so the opened video keeps the search
                // context; the view source is fixed to SEARCH.
                val context = LocalVideoNavArg(
                    videoId = it.id,
                    viewSource = LocalVideoNavArg.ViewSource.SEARCH,
                    searchQuery = it.query
                )
                navController.navigateSafely(
                    LocalVideoKeepBackstackAction(
                        context
                    )
                )
            }

            is SearchSubAction.ApplySearchToSubElements -> {
                // One query is fanned out to videos, users and challenges, so all three tabs show
                // results for the same search.
                sendVideo(
                    PagingEvent.QueryChangedAction(it.searchQuery)
                )
                sendProfile(
                    Search(it.searchQuery)
                )
                sendChallenge(
                    ChallengesAction.Search(it.searchQuery)
                )
            }

            is SearchSubAction.LoadSubElements -> {
                // Loading starts every tab from an empty query: videos get an empty query value,
                // users their first page, challenges an empty text filter.
                sendVideo(
                    PagingEvent.SearchQueryAction(SearchQuery.QueryValue(""))
                )
                sendProfile(
                    Paging(PagingAction.GetInitialPage)
                )

                sendChallenge(
                    ChallengesAction.Initialize(ChallengeFilter.ByText(""))
                )
            }
            // OpenMyProfile is matched as an object, not with is, so it has no payload to read.
            SearchSubAction.OpenMyProfile -> {
                navController.navigateSafely(
                    NavAction(R.id.open_my_profile)
                )
            }

            is SearchSubAction.Back -> navController.navigatePopSafely()
        }
    }
}

/*
 * Composable that collects SearchSubAction events on the UI and sends each one down one of two
 * paths. Open and back actions go to the navigation controller. Search and load actions are fanned
 * out to the videos, users and challenges stores through their send functions.
 */
package app.search2

import app.paging.PagingEvent
import app.search.query.SearchQuery
import app.extensions.navigatePopSafely
import app.extensions.navigateSafely
import navigation2.ActionGlobalLocalVideoKeepBackstack as LocalVideoKeepBackstackAction
import app.navigation2.OpenChallengeAction
import navigation2.ActionGlobalOtherUserNav as OtherUserNavAction
import app.paging.PagingAction
import app.search3.SearchSubAction
import app.store.EventChannel
import app.ui.callbacks.SearchStores
import app.users.Paging
import app.users.Search
import challenge.model.ChallengeFilter
import challenges.ChallengesAction
import androidx.navigation.ActionOnlyNavDirections as NavAction
import androidx.compose.runtime.Composable
import ui.navigation.rememberNavController
import us.calrivo.app.R
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<SearchSubAction>,
    stores: SearchStores
) {
    val navController = rememberNavController()
    // The three send functions are fetched once per composition and reused by every event handled
    // below.
    val sendVideo = stores.videosStore.getSendAction()
    val sendChallenge = stores.challengesStore.getSendAction()
    val sendProfile = stores.usersStore.getSendAction()
    eventDispatcher.collectOnUi {
        when (it) {
            is SearchSubAction.OpenChallenge ->
                navController.navigateSafely(
                    OpenChallengeAction(it.challengeId)
                )

            is SearchSubAction.OpenUser ->
                navController.navigateSafely(
                    OtherUserNavAction(
                        it.userId
                    )
                )

            is SearchSubAction.OpenVideo -> {
                // Builds the local video feed argument, marking search as the view source and
                // carrying the query so the feed can be tied to this search.
                val context = LocalVideoNavArg(
                    selectedMediaId = it.videoId,
                    viewSource = LocalVideoNavArg.ViewSource.SEARCH,
                    query = it.query
                )
                // Forward moves all go through navigateSafely; only Back pops the stack.
                navController.navigateSafely(
                    LocalVideoKeepBackstackAction(
                        context
                    )
                )
            }

            is SearchSubAction.ApplySearchToSubElements -> {
                // A query change goes to all three stores, each wrapped in its own action type, so
                // their results stay in step.
                sendVideo(
                    PagingEvent.QueryChangedAction(it.query)
                )
                sendProfile(
                    Search(it.query)
                )
                sendChallenge(
                    ChallengesAction.Search(it.query)
                )
            }

            is SearchSubAction.LoadSubElements -> {
                // Starts every list from scratch: videos and challenges get a ByText query, and
                // users request their first page.
                sendVideo(
                    PagingEvent.SearchQueryAction(SearchQuery.ByText(""))
                )
                sendProfile(
                    Paging(PagingAction.GetInitialPage)
                )

                sendChallenge(
                    ChallengesAction.Initialize(ChallengeFilter.ByText(""))
                )
            }
            // This branch matches by equality rather than by type, so OpenMyProfile carries no
            // data.
            SearchSubAction.OpenMyProfile -> {
                navController.navigateSafely(
                    NavAction(R.id.profileScreen)
                )
            }

            is SearchSubAction.Back -> navController.navigatePopSafely()
        }
    }
}

/*
 * Assembles another user's profile screen from three stores held by a scope, which Koin creates
 * with the user id from the navigation arguments: a user store, a videos store and a challenges
 * store. Their states are bundled for the content view, and their send-action lambdas go to both
 * the event handler and the content view, so an action from any section reaches its own store. The
 * pull-to-refresh indicator is on while either list refreshes and switches off only after a delay.
 */
package us.calrivo.app.profile.user

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.fragment.navArgs
import app.ui.compose.applySystemBarColors as SetStatusAndNavigationBarColor
import app.ui.compose.rememberState as rememberMutableStateOf
import composition.LocalFragment
import app.contentscreen.renderContentScreen as ContentScreenView
import app.contentscreen.SendActions
import app.paging.PagingState
import app.animation.delay.UpdateFalseWithDelay
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.videos.VideosState
import challenges.ChallengesState
import challenges.ui.ChallengesFormatter
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import app.di9.EventHandler
import app.di9.UserScope as OtherUserScope
import app.di9.OtherUserScreenArgs
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserState
import sylenex.ui.VideosAndChallengesStates

@Suppress("UNCHECKED_CAST")
@Composable
fun OtherUserScreen() {
    val activity = LocalFragment.current
    // Remembered per fragment, so the navigation arguments are not looked up again on each
    // recomposition.
    val args: OtherUserScreenArgs = remember(activity) {
        activity.navArgs<OtherUserScreenArgs>()
    }.value
    // The user id from the arguments is the factory parameter, so the scope and its stores are
    // built for that user.
    val scope: OtherUserScope = koinViewModel(parameters = { parametersOf(args.userId) })
    // The scope keeps its stores under the common store type; each is read with its own types.
    val store = scope.userStoreLazy.value as JetpackStatefulStore<Action, OtherUserState, OtherUserEffect>
    val state by store.collectState()
    val sendAction = store.getSendAction() as StoreLambda
    val snackbarHostState = remember { SnackbarHostState() }
    val videoStore = scope.videosStoreLazy.value as JetpackStatefulStore<Action, VideosState, *>
    // Read through value rather than by delegation, but the State is still read during
    // composition, so a new videos state recomposes this function just as the delegated user state
    // does.
    val videosState = videoStore.collectState().value
    val sendActionToVideoScreen = videoStore.getSendAction() as StoreLambda
    val challengesStore = scope.challengesStoreLazy.value as JetpackStatefulStore<Action, ChallengesState, *>
    val challengesState = challengesStore.collectState().value
    val sendActionToChallengesScreen = challengesStore.getSendAction() as StoreLambda
    val videosAndChallengesStates =
        VideosAndChallengesStates(challengesState = challengesState, videosState = videosState)
    val sendActions = SendActions(
        otherUserSendAction = sendAction,
        challengesSendAction = sendActionToChallengesScreen,
        videosSendAction = sendActionToVideoScreen,
    )
    // True if either list is refreshing; for example, challenges in RefreshingContent with videos
    // idle still gives true.
    val isRefreshing =
        challengesState.pagingState.contentState == PagingState.ContentState.RefreshingContent ||
                videosState.contentState.contentState == PagingState.ContentState.RefreshingContent
    // Created from the raw flag, but its isRefreshing is overwritten on each composition with the
    // delayed value below, so the raw flag matters only at creation.
    val visibleState = rememberSwipeRefreshState(isRefreshing)
    // The target follows the refreshing flag, but falls back to false only after a delay
    val (delayedTargetState, setDelayedTargetState) = rememberMutableStateOf(false)
    UpdateFalseWithDelay(setDelayedTargetState, isRefreshing)
    visibleState.isRefreshing = delayedTargetState
    SetStatusAndNavigationBarColor(null)
    // The screen name is read from the state at composition time, so the handler reports
    // under the name current for this recomposition.
    EventHandler(
        eventDispatcher = store.eventDispatcher,
        otherUserSendAction = sendAction,
        challengesSendAction = sendActionToChallengesScreen,
        videosSendAction = sendActionToVideoScreen,
        snackbarHostState = snackbarHostState,
        screenName = state.screenName,
    )
    ContentScreenView(
        state = state,
        formatter = ChallengesFormatter(scope.serviceLazy.value),
        states = videosAndChallengesStates,
        sendActions = sendActions,
        snackbarHostState = snackbarHostState,
        swipeRefreshState = visibleState,
    )
}

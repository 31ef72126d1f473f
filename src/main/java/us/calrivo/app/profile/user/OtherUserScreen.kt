package us.calrivo.app.profile.user

import androidx.compose.runtime.Composable
import androidx.compose.runtime.component1
import androidx.compose.runtime.component2
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.fragment.navArgs
import app.challenge.status.ChallengeStatusText
import composeutils.SetStatusAndNavigationBarColor
import composeutils.rememberMutableStateOf
import composition.LocalFragment
import app.contentscreen.ContentScreenView
import app.contentscreen.SendActions
import contentstate.ContentScreenData
import delay.UpdateFalseWithDelay
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import otheruser.EventHandler
import otheruser.OtherUserScope
import app.di9.OtherUserScreenArgs
import transition.rememberTransitionState
import ui.tasks.SnackbarHostState
import sylenex.ui.VideosAndChallengesStates

@Composable
fun OtherUserScreen() {
    val activity = LocalFragment.current
    val args: OtherUserScreenArgs = remember(activity) {
        activity.navArgs<OtherUserScreenArgs>()
    }.value
    // The scope is created per user id from the arguments; each store below is taken from this one
    // scope.
    val scope: OtherUserScope = koinViewModel(parameters = { parametersOf(args.userId) })
    val store = scope.otherUserStore.value
    val state by store.collectState()
    val sendAction = store.eventDispatcher
    val snackbarHostState = remember { SnackbarHostState() }
    val videoStore = scope.challengesVideosStore.value
    val videosState = videoStore.collectState().value
    val sendActionToVideoScreen = videoStore.eventDispatcher
    val challengesStore = scope.challengesStore.value
    val challengesState = challengesStore.collectState().value
    val sendActionToChallengesScreen = challengesStore.eventDispatcher
    val videosAndChallengesStates =
        VideosAndChallengesStates(challengesState = challengesState, videosState = videosState)
    val sendActions = SendActions(
        sendAction = sendAction,
        sendActionToChallengesScreen = sendActionToChallengesScreen,
        sendActionToVideoScreen = sendActionToVideoScreen,
    )
    // The pull-to-refresh indicator shows while either the challenges list or the videos list is
    // refreshing.
    val isRefreshing =
        challengesState.challengesState.state == ContentScreenData.ContentScreenState.RefreshingContent ||
                videosState.contentState.state == ContentScreenData.ContentScreenState.RefreshingContent
    val visibleState = rememberTransitionState(isRefreshing)
    // The target follows the refreshing flag, but falls back to false only after a delay
    val (delayedTargetState, setDelayedTargetState) = rememberMutableStateOf(false)
    // Turning on follows isRefreshing at once, while turning off waits, so a refresh that ends
    // quickly does not make the indicator flicker.
    UpdateFalseWithDelay(setDelayedTargetState, isRefreshing)
    // Set on every recomposition so the transition always targets the delayed flag, not the raw
    // one.
    visibleState.targetState = delayedTargetState
    SetStatusAndNavigationBarColor()
    // The profile is read from the state holder at composition time, so the handler sees the
    // profile current for this recomposition.
    EventHandler(
        events = scope.otherUserStore.value.events,
        sendAction = sendAction,
        sendActionToChallengesScreen = sendActionToChallengesScreen,
        sendActionToVideoScreen = sendActionToVideoScreen,
        snackbarHostState = snackbarHostState,
        userProfile = scope.otherUserStore.value.stateHolder.value.userProfile,
    )
    ContentScreenView(
        contentScreenState = state,
        currentChallengeStatus = ChallengeStatusText(scope.serviceLazy.value),
        videosAndChallengesStates = videosAndChallengesStates,
        sendActions = sendActions,
        snackbarHostState = snackbarHostState,
        visibleState = visibleState,
    )
}

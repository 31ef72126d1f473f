/*
 * Builds the current user's profile screen from three stores taken from ServiceLocator: profile,
 * challenges and videos. Each store's state is collected and its send action passed on, and
 * ProfileContent draws the result. On first creation the screen initializes the profile store and
 * refreshes the videos list whenever profileUpdates emits. It also drains work left in shared
 * locator state: a deleted video id and a queue of challenges to open. The swipe-refresh spinner
 * is shown while either list is refreshing.
 */
package us.calrivo.app.profile.my

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.animation.delay.UpdateFalseWithDelay
import challenges.ChallengesAction
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.ui.compose.applySystemBarColors
import app.ui.compose.onCreateEffect
import app.ui.compose.rememberState
import app.extensions.navigatePopSafely
import challenges.ui.ChallengesFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.navigation3.EventHandler
import app.navigation3.ServiceLocator
import ui.navigation.rememberNavController
import app.paging.PagingAction
import app.paging.PagingState
import app.profile2.Initialize as InitializeAction
import profileScreen.ProfileContent
import profileScreen.SendActions
import sylenex.ui.VideosAndChallengesStates
import app.paging.PagingEvent
import app.store.StoreLambda

@Composable
fun MyProfileScreen() {
  val serviceLocator = viewModel<ServiceLocator>()
  val navController = rememberNavController()

  val profileStore = serviceLocator.profileStore.value
  val profileState by profileStore.collectState()
  // The cast throws ClassCastException if the store's send action is not a StoreLambda; the same
  // holds for the two stores below.
  val profileSendAction = profileStore.getSendAction() as StoreLambda

  val challengesStore = serviceLocator.challengesStore.value
  val challengesState by challengesStore.collectState()
  val challengesSendAction = challengesStore.getSendAction() as StoreLambda

  val videosStore = serviceLocator.videosStore.value
  val videosState by videosStore.collectState()
  val videosSendAction = videosStore.getSendAction() as StoreLambda

  val challengesFormatter = ChallengesFormatter(serviceLocator.challengeStatusText.value)
  val snackbarHostState = remember { SnackbarHostState() }
  val coroutineScope = rememberCoroutineScope()
  val videosAndChallengesStates = VideosAndChallengesStates(videosState, challengesState)
  val sendActions = SendActions(profileSendAction, videosSendAction, challengesSendAction)
  // True if either list is refreshing. For example, videos in RefreshingContent with challenges
  // idle still gives true.
  val isRefreshing = videosState.contentState.contentState == PagingState.ContentState.RefreshingContent || challengesState.pagingState.contentState == PagingState.ContentState.RefreshingContent
  val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = isRefreshing)
  val (refreshingDelayed, setRefreshingDelayed) = rememberState(false)
  UpdateFalseWithDelay(setRefreshingDelayed, isRefreshing)
  // The indicator follows refreshingDelayed, which UpdateFalseWithDelay sets from isRefreshing,
  // rather than isRefreshing itself.
  swipeRefreshState
    .isRefreshing = refreshingDelayed

  applySystemBarColors(null)

  EventHandler(profileStore.eventDispatcher, profileSendAction, videosSendAction, challengesSendAction, snackbarHostState, profileState.screenName)

  BackHandler { navController.navigatePopSafely() }

  onCreateEffect {
    // Initialize goes out before the listeners below are attached.
    sendActions.profileSendAction(InitializeAction)
    serviceLocator
      .profileUpdates
      .value
      .readonlyEvents
      .onEach {
        // Every profileUpdates event refreshes only the videos list, not challenges. The
        // collection runs in coroutineScope, which is cancelled when the screen leaves
        // composition.
        serviceLocator.videosStore.value.handleAction(PagingEvent.LoadMoreAction(PagingAction.Refresh))
      }
      .launchIn(coroutineScope)
    if (serviceLocator.deletionStatus.value.id != null) {
      coroutineScope.launch {
        // The id is read again inside the coroutine because the launch runs after the outer check.
        // Setting it back to null afterwards keeps the same item from being removed on a later
        // creation.
        val deletionId = serviceLocator.deletionStatus.value.id
        if (deletionId != null) {
          serviceLocator.videosStore.value.handleAction(PagingEvent.RemoveItem(deletionId))
          serviceLocator.deletionStatus.value.id = null
        }
      }
    }
    if (!serviceLocator.itemList.value.items.isEmpty()) {
      coroutineScope.launch {
        // Each queued challenge is opened in the challenges store, one action per item.
        for (challenge in serviceLocator.itemList.value.items) {
          serviceLocator.challengesStore.value
            .handleAction(ChallengesAction.Open(challenge))
        }
        // The queue is cleared only after every item has been sent, so the same challenges are not
        // opened again next time.
        serviceLocator.itemList.value.items.clear()
      }
    }
  }

  ProfileContent(
    state = profileState,
    formatter = challengesFormatter,
    states = videosAndChallengesStates,
    sendActions = sendActions,
    snackbarHostState = snackbarHostState,
    swipeRefreshState = swipeRefreshState
  )
}

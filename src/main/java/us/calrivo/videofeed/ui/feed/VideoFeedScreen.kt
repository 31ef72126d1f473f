package us.calrivo.videofeed.ui.feed

import app.feed.action.FeedIntent as FeedEffect
import app.mvi.Action
import app.feed.action.ScreenAction
import analytics2.TrackContainer
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import app.ui.compose.applySystemBarColors
import app.ui.compose.lifecycleEventEffect
import app.feedui.VideoFeedScreen as VideoFeedContent
import app.feedui.VideoFeedEventHandler
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.player.PlaybackHolder
import video.cache.PlaybackSession
import androidx.compose.material3.rememberModalBottomSheetState
import us.calrivo.videofeed.controller.store.VideosFeedState

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
@Composable
fun VideoFeedScreen(
    store: JetpackStatefulStore<Action, VideosFeedState, FeedEffect>,
    sendExternal: (ScreenAction) -> Unit,
    feedPlayerProvider: () -> PlaybackSession,
    frameDataHandlerProvider: () -> PlaybackHolder,
    adsVideoTrack: TrackContainer,
    onFeedPositionChanged: (Int) -> Unit,
    onPlayerAttached: (PlayerView) -> Unit,
    networkConnectedProvider: () -> Boolean
) {
    val state by store.collectState()
    // Actions from the UI are sent to the store from the composition's coroutine scope.
    val onAction = store.getSendAction() as StoreLambda
    val snackbarHostState = remember { SnackbarHostState() }
    val videoQualitySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Page count is read lazily so the pager follows the current feed size.
    val pagerState = rememberPagerState(0) { countFeedItems(state) }

    // Every lifecycle event goes to onFeedLifecycleEvent, which clears the store's pending actions on stop.
    lifecycleEventEffect { _, event -> event.onFeedLifecycleEvent(store) }
    applySystemBarColors(null)

    // The event handler and the content share one snackbar host, pager state and sheet state, so
    // effects such as scrolling or showing a message act on what is on screen.
    VideoFeedEventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        pagerState = pagerState,
        sendAction = onAction,
        videoQualitySheetState = videoQualitySheetState,
        screenName = state.feedName
    )

    // The content asks for the feed's player, which exists once the store has been told so (UpdatePlayerState(true)).
    if (state.isPlayerReady) VideoFeedContent(
        state = state,
        sendAction = onAction,
        sendExternal = sendExternal,
        snackbarHostState = snackbarHostState,
        pagerState = pagerState,
        feedPlayerProvider = feedPlayerProvider,
        frameDataHandlerProvider = frameDataHandlerProvider,
        adsVideoTrack = adsVideoTrack,
        onFeedPositionChanged = onFeedPositionChanged,
        onPlayerAttached = onPlayerAttached,
        networkConnectedProvider = networkConnectedProvider,
        videoQualitySheetState = videoQualitySheetState
    )
}

/**
 * Only ON_STOP has an effect: the store's pending actions are cleared when the screen stops, and every other
 * lifecycle event is ignored.
 */
private fun Lifecycle.Event.onFeedLifecycleEvent(store: JetpackStatefulStore<Action, VideosFeedState, FeedEffect>) = when {
    this == Lifecycle.Event.ON_STOP -> store.pendingActions.clear()
    else -> Unit
}

/**
 * A feed with no loaded data counts as zero pages, so the pager is empty until data arrives.
 */
private fun countFeedItems(state: VideosFeedState): Int = state.frames.getOrNull()?.size ?: 0

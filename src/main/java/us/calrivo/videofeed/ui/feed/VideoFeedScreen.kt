package us.calrivo.videofeed.ui.feed

import app.feed.action.FeedIntent as FeedEffect
import app.mvi.Action
import app.feed.action.ScreenAction
import analytics2.TrackContainer
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import effects.applySystemBarColors
import effects.lifecycleEventEffect
import feedui.VideoFeedContent
import app.feedui.VideoFeedEventHandler
import app.store.JetpackStatefulStore
import app.player.PlaybackHolder
import video.cache.PlaybackSession
import sheet.rememberBottomSheetScaffoldState
import us.calrivo.videofeed.controller.store.VideosFeedState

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
    // Actions from the UI are dispatched through the store's intents.
    val onAction = store.dispatcher(store.intents)
    val snackbarHostState = remember { SnackbarHostState() }
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()

    // Page count is read lazily so the pager follows the current feed size.
    val pagerState = rememberPagerState(0) { countFeedItems(state) }

    // Every lifecycle event goes to onFeedLifecycleEvent, which clears the store cache on stop.
    lifecycleEventEffect(null) { _, event -> event.onFeedLifecycleEvent(store) }
    applySystemBarColors(null)

    // The event handler and the content share one snackbar host, pager state and sheet state, so
    // effects such as scrolling or showing a message act on what is on screen.
    VideoFeedEventHandler(
        event = store.effects,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        pagerState = pagerState,
        onAction = onAction,
        bottomSheetScaffoldState = bottomSheetScaffoldState,
        errorMessage = state.errorMessage
    )

    VideoFeedContent(
        state = state,
        onAction = onAction,
        sendExternal = sendExternal,
        snackbarHostState = snackbarHostState,
        pagerState = pagerState,
        feedPlayerProvider = feedPlayerProvider,
        playerPlaybackContainerProvider = frameDataHandlerProvider,
        adsVideoTrack = adsVideoTrack,
        onFeedPositionChanged = onFeedPositionChanged,
        onFeedVideoCreated = onPlayerAttached,
        networkConnectionProvider = networkConnectedProvider,
        bottomSheetScaffoldState = bottomSheetScaffoldState
    )
}

/**
 * Only ON_STOP has an effect: the store cache is cleared when the screen stops, and every other
 * lifecycle event is ignored.
 */
private fun Lifecycle.Event.onFeedLifecycleEvent(store: JetpackStatefulStore<Action, VideosFeedState, FeedEffect>) = when {
    this == Lifecycle.Event.ON_STOP -> store.cache.clear()
    else -> Unit
}

/**
 * A feed with no loaded data counts as zero pages, so the pager is empty until data arrives.
 */
private fun countFeedItems(state: VideosFeedState): Int = state.feedItems.data?.size ?: 0

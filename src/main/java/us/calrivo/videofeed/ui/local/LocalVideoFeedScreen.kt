/*
 * Builds the local video feed screen from a store. It collects the store's state and send lambda,
 * then creates one sheet state, one snackbar host and, when there are items, one pager state. It
 * hands the same objects to both VideoFeedEventHandler and LocalVideoFeedBody, so events handled
 * by one act on what the other draws. The player, position and network callbacks go straight to
 * the body.
 */
package us.calrivo.videofeed.ui.local

import app.feed.action.FeedIntent
import app.mvi.Action
import app.feed.action.ScreenAction
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import app.callbacks.LocalVideoFeedBody
import app.ui.compose.lifecycleEventEffect
import app.ui.compose.applySystemBarColors
import app.feedui.VideoFeedEventHandler
import video.cache.PlaybackSession
import app.repository.api.RepositoryList
import androidx.compose.material3.rememberModalBottomSheetState
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import us.calrivo.videofeed.controller.store.VideosFeedState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalVideoFeedScreen(
    store: JetpackStatefulStore<Action, VideosFeedState, FeedIntent>,
    sendExternal: (ScreenAction) -> Unit,
    feedPlayerProvider: () -> PlaybackSession?,
    onFeedPositionChanged: (Int) -> Unit,
    onPlayerAttached: (PlayerView?) -> Unit,
    networkConnectedProvider: () -> Boolean
) {
    val state by store.collectState()

    // getSendAction must return a StoreLambda; the checked cast throws ClassCastException
    // otherwise.
    val sendAction = store.getSendAction() as StoreLambda

    // skipPartiallyExpanded makes the quality sheet open straight to full height.
    val videoQualitySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Remembered so the handler and the body share one host across recompositions.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // With zero items no pager state exists, and null is passed to the handler and the body.
    val pagerState = if (state.countFeedItems() > 0) {
        // initialPage is read only when the pager state is first created. The pageCount lambda
        // reads the delegated state each time it runs, so the page count follows later state
        // changes.
        rememberPagerState(
            initialPage = state.shouldSelectFirstVideo,
            pageCount = { state.countFeedItems() }
        )
    } else {
        null
    }

    lifecycleEventEffect { _, event ->
        when (event) {
            // Pending actions are dropped on stop so they are not replayed when the screen returns.
            Lifecycle.Event.ON_STOP -> {
                store.pendingActions.clear()
            }

            else -> Unit
        }
    }

    applySystemBarColors(null)

    VideoFeedEventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        pagerState = pagerState,
        sendAction = sendAction,
        videoQualitySheetState = videoQualitySheetState,
        screenName = state.feedName
    )

    LocalVideoFeedBody(
        state = state,
        sendAction = sendAction,
        sendExternal = sendExternal,
        videoQualitySheetState = videoQualitySheetState,
        snackbarHostState = snackbarHostState,
        pagerState = pagerState,
        feedPlayerProvider = feedPlayerProvider,
        onPlayerAttached = onPlayerAttached,
        networkConnectedProvider = networkConnectedProvider,
        onFeedPositionChanged = onFeedPositionChanged,
    )
}

private fun VideosFeedState.countFeedItems(): Int {
    // A null from getOrNull counts as an empty feed, so the count is 0.
    val feedItems: RepositoryList<*>? = frames.getOrNull()
    return feedItems?.size ?: 0
}

package us.calrivo.videofeed.ui.local

import app.feed.action.FeedIntent
import app.mvi.Action
import app.feed.action.ScreenAction
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import app.callbacks.LocalVideoFeedBody
import app.ui.compose.LifecycleEventEffect
import effects.applySystemBarColors
import app.feedui.VideoFeedEventHandler
import video.cache.PlaybackSession
import app.repository.api.RepositoryList
import sheet.rememberBottomSheetScaffoldState
import app.store.JetpackStatefulStore
import us.calrivo.videofeed.controller.store.VideosFeedState

@Composable
fun LocalVideoFeedScreen(
    store: JetpackStatefulStore<Action, VideosFeedState, FeedIntent>,
    sendExternal: (ScreenAction) -> Unit,
    feedPlayerProvider: () -> PlaybackSession,
    onFeedPositionChanged: (Int) -> Unit,
    onPlayerAttached: (PlayerView?) -> Unit,
    networkConnectedProvider: () -> Boolean
) {
    val state by store.collectState()

    val sendAction = JetpackStatefulStore.rememberIntentDispatcher(store, store.intents)

    val feedBottomSheetScaffoldState = rememberBottomSheetScaffoldState()

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // The pager exists only while the repository has items; with an empty or absent list it is
    // null and both the event handler and the body receive null.
    val pagerState = if (state.countFeedItems() > 0) {
        rememberPagerState(
            initialPage = state.feedPosition,
            pageCount = { state.countFeedItems() }
        )
    } else {
        null
    }

    LifecycleEventEffect(null) { _, event ->
        when (event) {
            // Queued events are dropped on stop so they are not replayed when the screen returns.
            Lifecycle.Event.ON_STOP -> {
                store.eventQueue.clear()
            }

            else -> Unit
        }
    }

    applySystemBarColors(null)

    VideoFeedEventHandler(
        events = store.eventFlow,
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        pagerState = pagerState,
        send = sendAction,
        feedSheetScaffold = feedBottomSheetScaffoldState,
        feedEvents = state.feedKey
    )

    LocalVideoFeedBody(
        feedState = state,
        onIntent = sendAction,
        sendExternal = sendExternal,
        sheetState = feedBottomSheetScaffoldState,
        snackbarHostState = snackbarHostState,
        pagerState = pagerState,
        playerProvider = feedPlayerProvider,
        onPlayerAttached = onPlayerAttached,
        networkConnectedProvider = networkConnectedProvider,
        onPositionChanged = onFeedPositionChanged,
    )
}

private fun VideosFeedState.countFeedItems(): Int {
    // A null item list counts as zero, which keeps the pager from being created.
    val feedItems = repository.getItems() as RepositoryList<*>?
    return feedItems?.size ?: 0
}

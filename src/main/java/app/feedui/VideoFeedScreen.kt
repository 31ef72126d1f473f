/*
 * Builds the video feed screen. It derives the current page from the pager, drives the
 * pull-to-refresh indicator, sets up a snapping fling, and gets the player session. Everything is
 * then passed to VideoFeedBodyContent inside a StatelessContentScreen that hosts the snackbars. It
 * also watches the video quality sheet and asks the host to resume playback whenever the sheet is
 * hidden. This pairs with the pause that the event handler sends when the sheet opens.
 */
package app.feedui

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import analytics2.TrackContainer
import androidx.media3.ui.PlayerView
import app.animation.delay.UpdateFalseWithDelay
import app.player.PlaybackHolder
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.feed.action.ScreenAction
import app.store.StoreLambda
import app.ui.compose.rememberState
import video.cache.PlaybackSession
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.videofeed.controller.store.VideosFeedState

@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@Composable
fun VideoFeedScreen(
    state: VideosFeedState,
    sendAction: StoreLambda,
    sendExternal: (ScreenAction) -> Unit,
    snackbarHostState: SnackbarHostState,
    pagerState: PagerState,
    feedPlayerProvider: () -> PlaybackSession,
    frameDataHandlerProvider: () -> PlaybackHolder,
    adsVideoTrack: TrackContainer,
    onFeedPositionChanged: (position: Int) -> Unit,
    onPlayerAttached: (PlayerView) -> Unit,
    networkConnectedProvider: () -> Boolean,
    videoQualitySheetState: SheetState
) {
    // derivedStateOf makes readers recompose only when the page index changes, not on every scroll
    // offset update.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    val throbberState = rememberSwipeRefreshState(state.isRefreshing)
    // The indicator uses this local flag, which UpdateFalseWithDelay sets from state.isRefreshing,
    // instead of using the store value directly.
    val (throbber, setThrobber) = rememberState(false)
    UpdateFalseWithDelay(setThrobber, state.isRefreshing)
    // This is assigned on every recomposition, so the swipe state always mirrors the local flag.
    throbberState.isRefreshing = throbber
    // Pages snap with a 300 ms linear tween instead of the default snap spec.
    val flingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        snapAnimationSpec = tween(durationMillis = 300, easing = LinearEasing)
    )
    // The provider is invoked on every recomposition, and the result is passed straight to the
    // body content.
    val hlsPlayer = feedPlayerProvider.invoke()
    LaunchedEffect(videoQualitySheetState) {
        // snapshotFlow emits the current visibility as soon as collection starts. A sheet that is
        // hidden at start therefore sends ResumePlayBack once, and again each time the sheet
        // closes.
        snapshotFlow { videoQualitySheetState.isVisible }
            .collect { isVisible ->
                if (!isVisible) sendExternal(ScreenAction.ResumePlayBack)
            }
    }

    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
    ) {
        VideoFeedBodyContent(
            state = state,
            hlsPlayer = hlsPlayer,
            sendExternal = sendExternal,
            sendAction = sendAction,
            throbberState = throbberState,
            currentPage = currentPage,
            pagerState = pagerState,
            flingBehavior = flingBehavior,
            videoQualitySheetState = videoQualitySheetState,
            adsVideoTrack = adsVideoTrack,
            onFeedPositionChanged = onFeedPositionChanged,
            frameDataHandlerProvider = frameDataHandlerProvider,
            onPlayerAttached = onPlayerAttached,
            onNetworkConnectedProvider = networkConnectedProvider,
        )
    }
}

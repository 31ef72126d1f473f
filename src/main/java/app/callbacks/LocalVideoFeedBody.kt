/*
 * Two composable overloads render a vertically paged video feed. The second gets its input from
 * the store: it builds the pager's snap fling behavior, a derived current-page index and
 * swipe-refresh state. It reports quality-sheet visibility through sendExternal and hands all of
 * it to LocalVideoFeedBodyContent inside StatelessContentScreen. The first draws the pager itself.
 * It renders one full-screen page per index through VerticalPagerBody. Above the pager it lays a
 * bottom sheet whose quality picks reach the store as QualityChangedClick.
 */
package app.callbacks

import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.media3.ui.PlayerView
import app.store.StoreLambda
import us.calrivo.R
import us.calrivo.videofeed.controller.store.VideosFeedState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import app.feed.action.ScreenAction
import video.cache.PlaybackSession as WatchTogetherPlayback
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.repository.api.RepositoryList
import app.feed.action.QualityChangedClick
import app.feedui.videoQualityBottomSheetContent
import app.bottomsheet.BottomSheetScaffold as BottomSheetElement
import app.videoview.SystemCard as VideoModel
import video.cache.PlaybackSession as PlayerPool
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Draws nothing while pagerState is null or has zero pages; otherwise callers must also pass a
 * non-null flingBehavior.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalVideoFeedBody(
    videoListProvider: RepositoryList<VideoModel>,
    pagerState: PagerState?,
    flingBehavior: TargetedFlingBehavior?,
    sheetState: SheetState,
    videosFeedState: VideosFeedState,
    playerPool: PlayerPool,
    onPageChanged: (Int) -> Unit,
    onAction: (ScreenAction) -> Unit,
    onQualityChanged: StoreLambda,
    onPlayerCreated: (PlayerView) -> Unit,
    isFeedVisible: () -> Boolean,
) {
    val videos = videoListProvider
    // The remembered holder survives recomposition, but its value is replaced below on every pass.
    val currentVideos = remember { mutableStateOf(emptyList<VideoModel>()) }
    // Each recomposition stores videos.toList(), so the value matches the provider as of the
    // latest composition.
    currentVideos.value = videos.toList()
    // Tied to this composition, so coroutines launched through gestureHandler are cancelled when
    // the feed leaves composition.
    val scope = rememberCoroutineScope()

    // A null pagerState counts as zero pages, which is why the pagerState!! below cannot throw.
    if ((pagerState?.pageCount ?: 0) > 0) {
        Box(modifier = Modifier.fillMaxSize()) {
            // PageSize.Fill makes each page as tall as the pager. beyondViewportPageCount = 1 also
            // composes the page on each side of the visible one, so a neighbouring video is ready
            // before a swipe settles.
            VerticalPager(
                state = pagerState!!,
                modifier = Modifier.gestureHandler(Unit, scope, {}),
                pageSize = PageSize.Fill,
                beyondViewportPageCount = 1,
                flingBehavior = flingBehavior!!,
            ) { page ->
                VerticalPagerBody(
                    page = page,
                    videos = videos,
                    videosFeedState = videosFeedState,
                    playerPool = playerPool,
                    pagerState = pagerState,
                    onPageChanged = onPageChanged,
                    onAction = onAction,
                    onQualityChanged = onQualityChanged,
                    onPlayerCreated = onPlayerCreated,
                    isFeedVisible = isFeedVisible,
                )
            }

            // Declared after the pager inside the Box, so the sheet draws on top of the pages.
            BottomSheetElement(sheetState, stringResource(R.string.feed_menu_video_quality)) {
                // The current quality comes from videosFeedState; a click wraps the chosen quality
                // in QualityChangedClick for onQualityChanged.
                videoQualityBottomSheetContent(
                    currentVideoQuality = videosFeedState.videoQuality,
                    onQualityClick = { quality -> onQualityChanged(QualityChangedClick(quality)) },
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalVideoFeedBody(
    state: VideosFeedState,
    sendAction: StoreLambda,
    sendExternal: (ScreenAction) -> Unit,
    snackbarHostState: SnackbarHostState,
    pagerState: PagerState?,
    feedPlayerProvider: () -> WatchTogetherPlayback?,
    onPlayerAttached: (PlayerView) -> Unit,
    networkConnectedProvider: () -> Boolean,
    onFeedPositionChanged: (Int) -> Unit,
    videoQualitySheetState: SheetState
) {
    // Remembered once and derived from currentPage, so readers recompose only when the page index
    // changes; with no pager the index stays 0.
    val currentIndexState = remember { derivedStateOf { pagerState?.currentPage ?: 0 } }
    // The refresh indicator starts from state.isRefreshing.
    val swipeRefreshState = rememberSwipeRefreshState(state.isRefreshing)
    // No pager means no fling behavior, matching the first overload's guard that skips the pager
    // entirely.
    val flingBehavior = if (pagerState == null) {
        null
    } else {
        // A 300 ms linear tween makes a page settle at constant speed after a fling.
        PagerDefaults.flingBehavior(
            state = pagerState,
            snapAnimationSpec = tween(durationMillis = 300, easing = LinearEasing)
        )
    }
    // The provider is called on every recomposition, so the latest player is passed down each
    // time.
    val feedPlayer = feedPlayerProvider()
    // Keyed on the sheet state, so collection restarts only if a different SheetState is passed
    // in.
    LaunchedEffect(videoQualitySheetState) {
        // snapshotFlow emits the initial visibility and then each change, so sendExternal sees one
        // event per open or close.
        snapshotFlow { videoQualitySheetState.isVisible }
            .collect { visible -> sendExternal(ScreenAction.VideoQualitySheetVisibilityChanged(visible)) }
    }

    // StatelessContentScreen wraps the content and receives the snackbar host.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
    ) {
        LocalVideoFeedBodyContent(
            sendAction = sendAction,
            videosFeedState = state,
            feedPlayer = feedPlayer,
            sendExternal = sendExternal,
            swipeRefreshState = swipeRefreshState,
            currentIndexState = currentIndexState,
            pagerState = pagerState,
            flingBehavior = flingBehavior,
            videoQualitySheetState = videoQualitySheetState,
            onFeedPositionChanged = onFeedPositionChanged,
            onPlayerAttached = onPlayerAttached,
            networkConnectedProvider = networkConnectedProvider
        )
    }
}

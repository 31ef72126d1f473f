package app.feedui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import analytics2.TrackContainer
import app.feed.action.QualityChangedClick
import app.feed.action.Refresh
import app.feed.action.DebugClick
import app.feed.action.SearchClick
import app.feed.action.SwitchFilter
import app.ui.topelements.TopElements
import android.content.pm.ApplicationInfo
import androidx.compose.ui.platform.LocalContext
import app.feed.action.ScreenAction
import app.player.PlaybackHolder
import app.store.StoreLambda
import app.ui.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState
import kotlinx.coroutines.launch
import theme.ThemedSurface
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.cache.PlaybackSession

/**
 * Body of the video feed: the vertical pager of feed cards under pull-to-refresh, and the video
 * quality sheet over it while that sheet is shown. Each settled page is reported as the feed
 * position (which also asks for playback) and, near the end of the loaded cards, more are loaded.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
internal fun VideoFeedBodyContent(
    state: VideosFeedState,
    hlsPlayer: PlaybackSession,
    sendExternal: (ScreenAction) -> Unit,
    sendAction: StoreLambda,
    throbberState: SwipeRefreshState,
    currentPage: Int,
    pagerState: PagerState,
    flingBehavior: TargetedFlingBehavior,
    videoQualitySheetState: SheetState,
    adsVideoTrack: TrackContainer,
    onFeedPositionChanged: (Int) -> Unit,
    frameDataHandlerProvider: () -> PlaybackHolder,
    onPlayerAttached: (PlayerView) -> Unit,
    onNetworkConnectedProvider: () -> Boolean,
) {
    val pageIndexState = rememberUpdatedState(currentPage)
    val onPageSelected = FeedPositionChangedHandler(onFeedPositionChanged, sendExternal)
    // Runs once per settled page, not on every scroll offset.
    LaunchedEffect(currentPage) {
        onPageSelected(currentPage)
        FeedEndReachedCollector(state, sendAction, pageIndexState)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SwipeRefresh(
            state = throbberState,
            onRefresh = { sendAction(Refresh) },
            indicatorPadding = PaddingValues(top = ThemedSurface.palette.topInset),
        ) {
            // No pages until the first cards have loaded.
            val frames = state.frames.getOrNull()
            if (frames != null) {
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    pageSize = PageSize.Fill,
                    beyondViewportPageCount = 1,
                    flingBehavior = flingBehavior,
                ) { index ->
                    VideoFeedPageContent(
                        items = frames,
                        feedState = state,
                        playbackController = hlsPlayer,
                        listState = adsVideoTrack,
                        pagerState = pagerState,
                        onPageSelected = onPageSelected,
                        onAction = sendExternal,
                        feedActions = sendAction,
                        stateProvider = frameDataHandlerProvider,
                        onPlayerViewCreated = onPlayerAttached,
                        isPlayingProvider = onNetworkConnectedProvider,
                    ).invoke(this, index)
                }
            }
        }

        // Over the feed: its two tabs (following, recommended), search and, in a debuggable build, the debug menu.
        val debuggable = LocalContext.current.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        TopElements(
            modifier = Modifier,
            tabClick = { type -> sendAction(SwitchFilter(state.frames.getOrNull()?.getOrNull(currentPage), state.filterType, type)) },
            filterType = state.filterType,
            devActive = debuggable,
            debugClick = { sendAction(DebugClick) },
            searchClick = { sendAction(SearchClick) },
        )

        // The sheet is shown by the feed's event handler; picking a quality sends it to the store
        // and closes the sheet.
        if (videoQualitySheetState.isVisible) {
            val scope = rememberCoroutineScope()
            ModalBottomSheet(
                onDismissRequest = { scope.launch { videoQualitySheetState.hide() } },
                sheetState = videoQualitySheetState,
            ) {
                videoQualityBottomSheetContent(
                    currentVideoQuality = state.videoQuality,
                    onQualityClick = { quality ->
                        sendAction(QualityChangedClick(quality))
                        scope.launch { videoQualitySheetState.hide() }
                    },
                )
            }
        }
    }
}

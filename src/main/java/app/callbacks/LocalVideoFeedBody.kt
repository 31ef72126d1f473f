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
import us.calrivo.videofeed.controller.store.VideosFeedState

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
    val videos = videoListProvider.items()
    // Remembered across recompositions but overwritten on each one with a fresh copy of the list.
    val currentVideos = remember { mutableStateOf(emptyList<VideoModel>()) }
    currentVideos.value = videos.toList()
    val scope = rememberCoroutineScope()

    // A null pager state counts as zero pages, so nothing is drawn until pages exist.
    if ((pagerState?.pageCount ?: 0) > 0) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Both non-null assertions rely on the caller passing flingBehavior whenever
            // pagerState is non-null; a null flingBehavior throws here.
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

            // Drawn after the pager inside the same Box, so the sheet sits on top of the videos.
            BottomSheetElement(sheetState, stringResource(2131951986)) {
                videoQualityBottomSheetContent(
                    currentQuality = videosFeedState.quality,
                    onQualitySelected = { quality -> onQualityChanged(quality) },
                )
            }
        }
    }
}

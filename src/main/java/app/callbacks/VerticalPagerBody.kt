package app.callbacks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.media3.ui.PlayerView
import app.feed.action.ScreenAction
import app.repository.api.RepositoryList
import app.store.StoreLambda
import app.videoview.SystemCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.cache.PlaybackSession

/**
 * One page of the local video feed's pager, drawn by the feed's page renderer (VideoPagerContent,
 * which shows user video cards); the renderer is kept while its inputs stay the same.
 */
@Composable
fun PagerScope.VerticalPagerBody(
    page: Int,
    videos: RepositoryList<SystemCard>,
    videosFeedState: VideosFeedState,
    playerPool: PlaybackSession,
    pagerState: PagerState,
    onPageChanged: (Int) -> Unit,
    onAction: (ScreenAction) -> Unit,
    onQualityChanged: StoreLambda,
    onPlayerCreated: (PlayerView) -> Unit,
    isFeedVisible: () -> Boolean,
) {
    val renderer = remember(videos, videosFeedState, playerPool, pagerState, onPageChanged, onAction, onQualityChanged, onPlayerCreated, isFeedVisible) {
        VideoPagerContent(
            videos,
            videosFeedState,
            playerPool,
            pagerState,
            onPageChanged,
            onAction,
            onQualityChanged,
            onPlayerCreated,
            isFeedVisible,
        )
    }
    renderer.invokePage(this, page)
}

/**
 * Reports every tap on the element that no child consumed through [onGesture], launched in
 * [scope]; a new [key] restarts the detection.
 */
fun Modifier.gestureHandler(key: Any?, scope: CoroutineScope, onGesture: () -> Unit): Modifier =
    pointerInput(key) {
        detectTapGestures(onTap = { scope.launch { onGesture() } })
    }

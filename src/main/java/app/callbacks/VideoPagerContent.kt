package app.callbacks

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import app.mvi.UiEffect
import app.feed.ui.UserVideoFeedItem
import app.videoview.SystemCard
import app.videoview.SystemCard.UserVideoCard
import app.store.StoreLambda
import app.repository.api.RepositoryList
import video.cache.PlaybackSession
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Renders one pager page, and only user video cards produce content.
 */
internal class VideoPagerContent(
    private val pages: RepositoryList<SystemCard>,
    private val feedState: VideosFeedState,
    private val playerState: PlaybackSession,
    private val pagerState: PagerState,
    private val onPageChange: (Int) -> Unit,
    private val onEvent: (UiEffect) -> Unit,
    private val sendAction: StoreLambda,
    private val onPlayerReady: (PlayerView) -> Unit,
    private val shouldAutoplay: () -> Boolean,
) : IndexedItemRenderer {
    @Composable
    override fun invokePage(
        scope: PagerScope,
        index: Int,
    ) {
        // An index past the end of the list, or a card that isn't a user video, renders nothing.
        if (index <= pages.lastIndex) {
            val page = pages[index]
            if (page is UserVideoCard) {
                // Each callback is remembered against the values it captures. The same instances
                // survive recomposition until sendAction, onEvent or the page changes, so
                // unchanged arguments stay equal.
                val pageEvent = remember(onPageChange, onEvent) { PageEventLambda(onPageChange, 0, onEvent) }
                val eventCallback = remember(onEvent) { EventThunk(0, onEvent) }
                val eventTrigger = remember(onEvent) { EventTriggerThunk(0, onEvent) }
                val frameAction = remember(sendAction, page) { FrameActionThunk(0, page, sendAction) }
                val frameMenuClick = remember(sendAction, page) {
                    // The constructor orders differ: FeedActionThunk takes the kind first, while
                    // FeedCallbackThunk takes the store lambda first.
                    FeedActionThunk(FeedActionThunk.KIND_FRAME_MENU_CLICK, page, sendAction)
                }
                val commentsClick = remember(sendAction, page) {
                    FeedCallbackThunk(sendAction, FeedCallbackThunk.KIND_COMMENTS_CLICK, page)
                }
                val frameClick = remember(sendAction, page) { FrameClickThunk(sendAction, 0, page) }
                val frameTap = remember(sendAction, page) { FrameTapThunk(sendAction, 0, page) }
                val sendThunk = remember(sendAction) { SendActionThunk(sendAction, 0) }
                val frameSend = remember(sendAction, page) { FrameSendThunk(0, sendAction, page) }
                val framePress = remember(sendAction, page) { FramePressThunk(sendAction, 0, page) }
                val frameIntent = remember(sendAction, page) { FrameIntentThunk(0, page, sendAction) }
                val videoFrame = remember(sendAction, page) { VideoFrameThunk(sendAction, page) }
                val frameEvent = remember(sendAction, page) { FrameEventThunk(0, sendAction, page) }
                // playerKey and repeatMode are not remembered; they are read from feedState on
                // every composition.
                UserVideoFeedItem(
                    page.video,
                    feedState.playerKey,
                    Modifier.fillMaxSize(),
                    playerState,
                    pagerState,
                    index,
                    pageEvent,
                    eventCallback,
                    eventTrigger,
                    frameAction,
                    frameMenuClick,
                    commentsClick,
                    frameClick,
                    frameTap,
                    sendThunk,
                    frameSend,
                    framePress,
                    frameIntent,
                    videoFrame,
                    onPlayerReady,
                    shouldAutoplay,
                    frameEvent,
                    feedState.repeatMode,
                )
            }
        }
    }
}

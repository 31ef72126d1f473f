/*
 * Supplies the page content of a video pager: for each index it looks up the card and draws only
 * user video cards. Every callback handed to the feed item is built inside remember, keyed on its
 * handler and, where captured, the page. Recomposition therefore passes the same instances until
 * one of those inputs changes. Pause and resume go to onEvent as screen actions, while likes,
 * votes, shares, profile and subscription clicks go to sendAction.
 */
package app.callbacks

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import android.widget.FrameLayout
import app.feed.action.OpenLikes
import app.feed.action.OpenModerationInfo
import app.feed.action.OpenProfileClick
import app.feed.action.ScreenAction
import app.feed.action.SubscribeToUserClick
import app.feed.action.VideoLikeClick
import app.feed.action.VideoShareClick
import app.feed.action.Vote
import app.feed.ui.FeedPageLambda as PageEventLambda
import app.feed.ui.UserVideoFeedItemElement as UserVideoFeedItem
import us.calrivo.user.video.domain.model.UserVideoEntity
import app.videoview.SystemCard
import app.videoview.SystemCard.UserVideoCard
import app.store.StoreLambda
import app.repository.api.RepositoryList
import video.cache.PlaybackSession
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class VideoPagerContent(
    private val pages: RepositoryList<SystemCard>,
    private val feedState: VideosFeedState,
    private val playerState: PlaybackSession,
    private val pagerState: PagerState,
    private val onPageChange: (Int) -> Unit,
    private val onEvent: (ScreenAction) -> Unit,
    private val sendAction: StoreLambda,
    private val onPlayerReady: (PlayerView) -> Unit,
    private val shouldAutoplay: () -> Boolean,
) {
    @Composable
    fun invokePage(
        scope: PagerScope,
        index: Int,
    ) {
        // Indices past the last loaded card draw nothing, and other card kinds are skipped as
        // well.
        if (index <= pages.lastIndex) {
            val page = pages[index]
            if (page is UserVideoCard) {
                val pageEvent = remember(onPageChange, onEvent) { PageEventLambda(onPageChange, 1, onEvent) }
                // Pause and resume do not depend on the page, so they are keyed only on onEvent.
                val eventCallback: () -> Unit = remember(onEvent) { { onEvent(ScreenAction.PausePlayBack) } }
                val eventTrigger: () -> Unit = remember(onEvent) { { onEvent(ScreenAction.ResumePlayBack) } }
                // Callbacks that capture page also use it as a remember key, so a different card
                // at this index gets fresh lambdas instead of ones bound to the old video.
                val frameAction: () -> Unit = remember(sendAction, page) { { sendAction(VideoShareClick(page.video)) } }
                // The frame menu and comments clicks reuse the shared thunk classes with the card
                // as payload; the constant selects which action is built.
                val frameMenuClick = remember(sendAction, page) {
                    FeedActionThunk(FeedActionThunk.KIND_FRAME_MENU_CLICK, page, sendAction)
                }
                val commentsClick = remember(sendAction, page) {
                    FeedCallbackThunk(sendAction, FeedCallbackThunk.KIND_COMMENTS_CLICK, page)
                }
                val frameClick: () -> Unit = remember(sendAction, page) { { sendAction(VideoLikeClick(page.video)) } }
                val frameTap: () -> Unit = remember(sendAction, page) { { sendAction(Vote(page.video)) } }
                // The send thunk does not capture the page, so it is keyed on sendAction alone.
                val sendThunk = remember(sendAction) { SendActionThunk(sendAction, 0) }
                val frameSend: () -> Unit = remember(sendAction, page) { { sendAction(OpenLikes(page)) } }
                val framePress: () -> Unit = remember(sendAction, page) { { sendAction(OpenProfileClick(page.video)) } }
                val frameIntent: () -> Unit = remember(sendAction, page) { { sendAction(SubscribeToUserClick(page.video)) } }
                val videoFrame: () -> Unit = remember(sendAction, page) { { sendAction(OpenModerationInfo(page)) } }
                // Only a vote whose source is a challenge opens it; with no vote info or another
                // source, the tap does nothing.
                val frameEvent: () -> Unit = remember(onEvent, page) { { (page.video.voteInfo?.source as? UserVideoEntity.Source.Challenge)?.let { onEvent(ScreenAction.OpenChallenge(it.challengeId)) } } }
                // The user id and the paused flag are not remembered; they are read from feedState
                // on every composition.
                UserVideoFeedItem(
                    page.video,
                    feedState.userId,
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
                    { view: FrameLayout -> (view as? PlayerView)?.let(onPlayerReady) },
                    shouldAutoplay,
                    frameEvent,
                    !feedState.isPaused,
                )
            }
        }
    }
}

/*
 * Draws one page of the feed pager by choosing an item composable from the runtime type of the
 * card at that index in the repository list. Every item gets the pager state, its own index and
 * onPageSelected, so each page can report when the pager moves to it. Taps become store actions
 * sent through feedActions, or screen actions such as pause, resume and opening a challenge sent
 * through onAction. Video items return their player view through onPlayerViewCreated. The class
 * keeps no state of its own and reads the list, the feed state and the providers again on each
 * composition.
 */
package app.feedui

import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope as FeedPagerScope
import androidx.compose.foundation.pager.PagerState as FeedPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import app.feed.action.AdsVideoButtonClick
import app.feed.action.BlockIconClick
import app.feed.action.ChangeContentRegion
import app.feed.action.OnAppRatingSelected
import app.feed.action.OnRegularFrameButtonClick
import app.feed.action.OpenLikes
import app.feed.action.OpenModerationInfo
import app.feed.action.OpenProfileClick
import app.feed.action.ScreenAction
import app.feed.action.ShowCommentsClick
import app.feed.action.ShowFrameMenuClick
import app.feed.action.SubscribeToUserClick
import app.feed.action.VideoLikeClick
import app.feed.action.VideoShareClick
import app.feed.action.Vote
import app.videoview.SystemCard
import app.feed.ui.SystemChooseRegionFeedItemElement as ChooseRegionFeedItems
import app.feed.ui.SystemCommonFeedItemElement as SystemCommonFeedItem
import app.feed.ui.SystemMarketingAgreementFeedItemElement as SystemMarketingAgreementFeedItem
import app.feed.ui.SystemRatingFeedbackFeedItemElement as SystemRatingFeedbackFeedItem
import app.feed.ui.RatingRateFeedItem as SystemRatingRateFeedItem
import app.feed.ui.UserVideoFeedItemElement as UserVideoFeedItem
import app.feed.ui.SystemVideoFeedItemElement as VideoFeedItem
import app.store.StoreLambda
import kotlinx.datetime.Clock
import video.cache.PlaybackSession
import app.player.PlaybackHolder
import app.repository.api.RepositoryList
import analytics2.TrackContainer
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * stateProvider and isPlayingProvider are functions called only when needed, so a click or a
 * redraw sees the current playback values rather than those present when this object was built.
 * feedActions takes store actions tied to a card or video, while onAction takes screen-level
 * actions that do not belong to any one card.
 */
internal class VideoFeedPageContent(
    private val items: RepositoryList<SystemCard>,
    private val feedState: VideosFeedState,
    private val playbackController: PlaybackSession,
    private val listState: TrackContainer,
    private val pagerState: FeedPagerState,
    private val onPageSelected: (Int) -> Unit,
    private val onAction: (ScreenAction) -> Unit,
    private val feedActions: StoreLambda,
    private val stateProvider: () -> PlaybackHolder,
    private val onPlayerViewCreated: (PlayerView) -> Unit,
    private val isPlayingProvider: () -> Boolean
) {
    /**
     * Called by the pager once for each page it lays out, with that page's index. For example,
     * with 5 cards the last index is 4, so a request for index 5 draws nothing. Only the upper
     * bound is checked here.
     */
    @Composable
    operator fun invoke(
        pageScope: FeedPagerScope,
        index: Int
    ) {
        // The pager may ask for a page that the list no longer holds.
        if (index > items.lastIndex) return

        // Each click lambda captures this page's card, so the action it sends names that card even
        // after the pager has moved on. For a video card, isFeedItemVisible is true only when the
        // pager's current page equals this index: with current page 3, only index 3 counts as
        // visible. The ads button stamps its action with the openedAt time of the frame from
        // stateProvider, or with Clock.System.now() when there is no current frame. For a user
        // video, the attach callback passes the view on only if the FrameLayout is a PlayerView
        // and ignores it otherwise. The challenge callback acts only when the vote source is a
        // Challenge and then opens that challenge's id. The last argument passes the negation of
        // feedState.isPaused as the playing flag.
        when (val card = items[index]) {
            is SystemCard.VideoCard -> {
                // A tap pauses or resumes the player through the fragment, which sends PauseClick or
                // PlayClick with the view session's progress at the moment of the tap.
                VideoFeedItem(
                    frame = card,
                    modifier = Modifier.fillMaxSize(),
                    feedPlayer = playbackController,
                    adsVideoTrack = listState,
                    pagerState = pagerState,
                    index = index,
                    isFeedItemVisible = pagerState.currentPage == index,
                    onSwitchFeed = onPageSelected,
                    pauseClick = { onAction(ScreenAction.PausePlayBack) },
                    playClick = { onAction(ScreenAction.ResumePlayBack) },
                    showMenuClick = { feedActions(ShowFrameMenuClick(card)) },
                    onButtonClick = { feedActions(AdsVideoButtonClick(card, stateProvider().currentFrame?.openedAt ?: Clock.System.now())) },
                    onPlayerAttached = onPlayerViewCreated
                )
            }

            is SystemCard.UserVideoCard -> {
                // Each control sends the store action named after it, with the page's video.
                UserVideoFeedItem(
                    card.video,
                    feedState.userId,
                    Modifier.fillMaxSize(),
                    playbackController,
                    pagerState,
                    index,
                    onPageSelected,
                    { onAction(ScreenAction.PausePlayBack) },
                    { onAction(ScreenAction.ResumePlayBack) },
                    { feedActions(VideoShareClick(card.video)) },
                    { feedActions(ShowFrameMenuClick(card)) },
                    { feedActions(ShowCommentsClick(card.video)) },
                    { feedActions(VideoLikeClick(card.video)) },
                    { feedActions(Vote(card.video)) },
                    { feedActions(BlockIconClick) },
                    { feedActions(OpenLikes(card)) },
                    { feedActions(OpenProfileClick(card.video)) },
                    { feedActions(SubscribeToUserClick(card.video)) },
                    { feedActions(OpenModerationInfo(card)) },
                    { view: FrameLayout -> (view as? PlayerView)?.let(onPlayerViewCreated) },
                    isPlayingProvider,
                    { (card.video.voteInfo?.source as? UserVideoEntity.Source.Challenge)?.let { onAction(ScreenAction.OpenChallenge(it.challengeId)) } },
                    !feedState.isPaused,
                )
            }

            is SystemCard.CommonCard -> {
                // Every system card reports its page through onPageSelected, which also asks for
                // playback.
                SystemCommonFeedItem(
                    frame = card,
                    modifier = Modifier.fillMaxSize(),
                    onButtonClick = { feedActions(OnRegularFrameButtonClick(it)) },
                    pagerState = pagerState,
                    index = index,
                    onSwitchFeed = onPageSelected
                )
            }

            is SystemCard.ChooseRegionCard -> {
                // Confirming keeps the offered region; changing it opens the region screen.
                ChooseRegionFeedItems(
                    frame = card,
                    modifier = Modifier.fillMaxSize(),
                    onConfirmRegionClick = { feedActions(OnRegularFrameButtonClick(it)) },
                    onChangeRegionClick = { feedActions(ChangeContentRegion(it)) },
                    pagerState = pagerState,
                    position = index,
                    onSwitchFeed = onPageSelected
                )
            }

            is SystemCard.MarketingAgreementCard -> SystemMarketingAgreementFeedItem(
                frame = card,
                modifier = Modifier.fillMaxSize(),
                onButtonClick = { feedActions(OnRegularFrameButtonClick(it)) },
                pagerState = pagerState,
                page = index,
                onSwitchFeed = onPageSelected
            )

            is SystemCard.RatingRateCard -> SystemRatingRateFeedItem(
                frame = card,
                modifier = Modifier.fillMaxSize(),
                onRatingSelected = { rating -> feedActions(OnAppRatingSelected(card, rating)) },
                pagerState = pagerState,
                index = index,
                onSwitchFeed = onPageSelected
            )

            is SystemCard.RatingFeedbackCard -> SystemRatingFeedbackFeedItem(
                frame = card,
                modifier = Modifier.fillMaxSize(),
                onButtonClick = { feedActions(OnRegularFrameButtonClick(it)) },
                pagerState = pagerState,
                index = index,
                onSwitchFeed = onPageSelected
            )
        }
    }
}

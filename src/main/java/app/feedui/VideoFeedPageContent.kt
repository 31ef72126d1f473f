package app.feedui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.ui.PlayerView
import app.feed.action.ScreenAction
import app.videoview.SystemCard
import app.feed.ui.ChooseRegionFeedItems
import app.feed.ui.SystemCommonFeedItem
import app.feed.ui.SystemMarketingAgreementFeedItem
import app.feed.ui.SystemRatingFeedbackFeedItem
import app.feed.ui.SystemRatingRateFeedItem
import app.feed.ui.UserVideoFeedItem
import video.viewdata.VideoFeedItem
import app.store.StoreLambda
import pager.FeedPagerScope
import pager.FeedPagerState
import video.cache.PlaybackSession
import playerstate.PlaybackHolder
import renderers.IndexedItemRenderer
import app.repository.api.RepositoryList
import analytics2.TrackContainer
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Renders one pager page by dispatching on the card type at that index; every card branch fills
 * the whole page and shares the same pager state and selection callbacks.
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
) : IndexedItemRenderer {
    /**
     * Called by the pager for each page index; a negative index is not guarded here and would
     * reach the list lookup.
     */
    @Composable
    override fun invoke(
        pageScope: FeedPagerScope,
        index: Int
    ) {
        // The pager may ask for a page that the list no longer holds.
        if (index > items.lastIndex) return

        // The when is used as a statement, so a card type without a branch renders nothing rather
        // than failing to compile.
        when (val card = items[index]) {
            is SystemCard.VideoCard -> {
                // Only this branch gets a view callback that reads the playback holder at the
                // moment of the call, so the tracked state is the current one, not the one from
                // composition.
                VideoFeedItem(
                    item = card,
                    modifier = Modifier.fillMaxSize(),
                    playbackController = playbackController,
                    listState = listState,
                    pagerState = pagerState,
                    pageIndex = index,
                    isMuted = feedState.isMuted,
                    onPageSelected = { page ->
                        onPageSelected(page)
                        onAction(ScreenAction.OnPageSelected(page))
                    },
                    onDoubleTapLike = { onAction(ScreenAction.DoubleTap) },
                    onLike = { onAction(ScreenAction.OnLikeButtonClick) },
                    onShare = { feedActions.onShareClick(card) },
                    onVideoView = { feedActions.onTrackViewed(card, stateProvider(), it) },
                    onPlayerViewCreated = onPlayerViewCreated
                )
            }

            is SystemCard.UserVideoCard -> {
                // Several callbacks here forward to store actions whose names differ from the
                // parameter they fill, such as double tap going to comment edit; the wiring is
                // kept exactly as the store expects it.
                UserVideoFeedItem(
                    item = card.video,
                    currentUserId = feedState.currentUserId,
                    modifier = Modifier.fillMaxSize(),
                    playbackController = playbackController,
                    pagerState = pagerState,
                    pageIndex = index,
                    onPageSelected = { page ->
                        onPageSelected(page)
                        onAction(ScreenAction.OnPageSelected(page))
                    },
                    onOptionsButtonClick = { onAction(ScreenAction.OnClick) },
                    onAboutQualityClick = { onAction(ScreenAction.Action) },
                    onAction = { feedActions.onCommentDeleteClick(card) },
                    onDoubleTapLike = { feedActions.onCommentEditClick(card) },
                    onLike = { feedActions.onPhotoServicesClick(card) },
                    onComment = { feedActions.onStorageServicesClick(card) },
                    onShare = { feedActions.onShareClick(card) },
                    onSquadClick = { feedActions.onSquadClick() },
                    onProfileClick = { feedActions.onProfileClick(card) },
                    onFeedbackClick = { feedActions.onFeedbackClick(card) },
                    onReportClick = { feedActions.onReportClick(card) },
                    onHideClick = { feedActions.onHideClick(card) },
                    onPlayerViewCreated = onPlayerViewCreated,
                    isPlaying = isPlayingProvider,
                    onVideoCompleted = { feedActions.onVideoCompleted(card) },
                    isMuted = feedState.isMuted
                )
            }

            is SystemCard.CommonCard -> {
                // Every branch reports a page change twice, first to the local page callback and
                // then as a screen action, so both the host and the feed state see the new page;
                // this order is the same in every branch.
                SystemCommonFeedItem(
                    item = card,
                    modifier = Modifier.fillMaxSize(),
                    onClick = { feedActions.onCommonClick(card, it) },
                    pagerState = pagerState,
                    index = index,
                    onNavigation = { page ->
                        onPageSelected(page)
                        onAction(ScreenAction.OnPageSelected(page))
                    }
                )
            }

            is SystemCard.ChooseRegionCard -> {
                // Region selection forwards the search and current location events straight to the
                // store with whatever value the item passes.
                ChooseRegionFeedItems(
                    item = card,
                    modifier = Modifier.fillMaxSize(),
                    onSearchClicked = { feedActions.onSearchClick(it) },
                    onCurrentLocationClicked = { feedActions.onCurrentLocationClick(it) },
                    pagerState = pagerState,
                    index = index,
                    onNavigation = { page ->
                        onPageSelected(page)
                        onAction(ScreenAction.OnPageSelected(page))
                    },
                )
            }


            is SystemCard.MarketingAgreementCard -> SystemMarketingAgreementFeedItem(
                item = card,
                modifier = Modifier.fillMaxSize(),
                onClick = { feedActions.onMarketingAgreementClick(card, it) },
                pagerState = pagerState,
                index = index,
                onNavigation = { page ->
                    onPageSelected(page)
                    onAction(ScreenAction.OnPageSelected(page))
                }
            )

            is SystemCard.RatingRateCard -> SystemRatingRateFeedItem(
                item = card,
                modifier = Modifier.fillMaxSize(),
                onRatingChanged = { rating -> feedActions.onRatingChanged(card, rating) },
                pagerState = pagerState,
                index = index,
                onNavigation = { page ->
                    onPageSelected(page)
                    onAction(ScreenAction.OnPageSelected(page))
                }
            )

            is SystemCard.RatingFeedbackCard -> SystemRatingFeedbackFeedItem(
                item = card,
                modifier = Modifier.fillMaxSize(),
                onFeedbackSubmit = { feedActions.onFeedbackSubmit(card, it) },
                pagerState = pagerState,
                index = index,
                onNavigation = { page ->
                    onPageSelected(page)
                    onAction(ScreenAction.OnPageSelected(page))
                }
            )


        }
    }
}

/*
 * Switches the video feed between filter types. It records the click, ignores a request for the
 * filter already active, and while offline keeps the current filter and shows a network error.
 * Otherwise, holding a shared semaphore, it marks loading, remembers the current frame's filter,
 * switches the filter, clears the frame, fetches recommendations, stores them in the video cache
 * and finishes the load. A CommonException during that run restores the frames captured before the
 * switch and the old filter.
 */
package videofeed.sideeffect

import analytics2.FeedTrack
import analytics2.VideosCacheProvider
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ClearFrameIntent
import app.feed.action.FeedIntent.ScrollToTopIntent
import app.feed.action.FeedIntent.ShowCommonErrorIntent
import app.feed.action.SwitchFilter
import app.repository.api.RepositoryList
import app.session.Result
import kotlinx.coroutines.sync.Semaphore
import eventing.EventDispatcher
import eventing.StateObservable2
import timer.TimerState as ScreenControl
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.viewdata.VideoFeedItem
import recommendations.GetRecommendationsUseCase

class SwitchVideoFeedFilterSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val videosCacheProvider: VideosCacheProvider,
    private val semaphore: Semaphore,
    private val networkConnectionStatusObserver: ScreenControl,
    private val feedTrack: FeedTrack,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<SwitchFilter> {

    @Suppress("LoopWithTooManyJumpStatements")
    override suspend fun handle(action: SwitchFilter) {

        // Click statistics are updated before the same-filter check, so tapping the filter already
        // shown is still counted.
        when (action.newFilterType) {
            VideoFeedFilterType.FOLLOWING -> feedTrack.followingClick.updateStats()
            VideoFeedFilterType.RECOMMENDED -> feedTrack.recommendedClick.updateStats()
        }

        // Captured before any event is dispatched, so LoadCanceled can put back the frames that
        // were shown before this switch.
        val previousVideos = stateObservable.state.frames

        if (action.currentFilterType == action.newFilterType) return

        val networkStatusOk = networkConnectionStatusObserver.isRunning()

        if (!networkStatusOk) {
            // No second error intent is sent while the frames already hold a Result.Error.
            if (stateObservable.state.frames !is Result.Error) {
                eventDispatcher.handleEffect(
                    ShowCommonErrorIntent(
                        commonException = CommonException.NetworkException(),
                    )
                )
            }
            // Dispatching the current filter type keeps the state on the filter that was active
            // when the switch was requested.
            stateUpdater.dispatch(
                VideoFeedEvent.FilterSwitched(
                    filterType = action.currentFilterType,
                )
            )
            return
        }

        // Held for the whole load and released in finally, so other coroutines using the same
        // semaphore wait here until this load ends.
        semaphore.acquire()
        try {
            var caughtException: CommonException? = null
            // The do-while(false) body runs once; the label lets an empty result leave with break,
            // skipping the cache and scroll steps.
            loading@ do {
                try {
                    stateUpdater.dispatch(
                        VideoFeedEvent.LoadStarted
                    )

                    if (action.currentFrame != null) {
                        // remember the current frame together with the filter it was shown in
                        stateUpdater.dispatch(
                            VideoFeedEvent.RememberFrameFilterType(
                                action.currentFrame,
                                action.currentFilterType,
                            )
                        )
                    }

                    // The filter is switched before the fetch, so a failed fetch has to switch it
                    // back, which the code after the loop does.
                    stateUpdater.dispatch(
                        VideoFeedEvent.FilterSwitched(
                            filterType = action.newFilterType,
                        )
                    )

                    eventDispatcher.handleEffect(ClearFrameIntent)

                    val videoItems = getRecommendationsUseCase(
                        action.newFilterType,
                        null,
                    )

                    // An empty result ends with LoadEmpty; the new filter stays selected and the
                    // previous frames are not restored.
                    if (videoItems.isEmpty()) {
                        stateUpdater.dispatch(
                            VideoFeedEvent.LoadEmpty
                        )
                        break@loading
                    }

                    // Only VideoFeedItem entries are stored, together with the result's page
                    // tokens and total count.
                    videosCacheProvider
                        .getPersistence()
                        .addMediaToQueue(
                            RepositoryList(videoItems.filterIsInstance<VideoFeedItem>(), videoItems.firstPageToken, videoItems.nextPageToken, videoItems.prevPageToken, videoItems.totalResults),
                        )

                    // An initialPosition of 0, together with the ScrollToTopIntent below, starts
                    // the new list at its first item.
                    stateUpdater.dispatch(
                        VideoFeedEvent.LoadFinished(
                            frames = videoItems,
                            initialPosition = 0,
                        )
                    )

                    eventDispatcher.handleEffect(
                        ScrollToTopIntent
                    )
                } catch (commonException: CommonException) {
                    // Only CommonException is caught; any other exception propagates and the semaphore
                    // is released in the finally block below.
                    caughtException = commonException
                }
            } while (false)

            // Runs after the loop, still holding the semaphore: LoadCanceled restores
            // previousVideos, the filter returns to currentFilterType, and the error is shown.
            caughtException?.let { commonException ->
                stateUpdater.dispatch(VideoFeedEvent.LoadCanceled(previousVideos))
                stateUpdater.dispatch(VideoFeedEvent.FilterSwitched(action.currentFilterType))
                eventDispatcher.handleEffect(ShowCommonErrorIntent(commonException))
            }
        } finally {
            semaphore.release()
        }
    }
}

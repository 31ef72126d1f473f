/*
 * Reloads the feed from its first page after authorization, unless a load or refresh is already in
 * progress. Holding the shared semaphore, it fetches recommendations for the current filter, keeps
 * the caller's current item on top for the recommended filter, scrolls to the top, stores the list
 * or an empty marker, and starts playback. A CommonException cancels the reload in state and shows
 * an error, and the permit is released on every path.
 */
package videofeed.sideeffect

import kotlinx.coroutines.sync.Semaphore
import app.feed.action.FeedIntent
import app.feed.action.ReloadAfterAuthorization
import recommendations.GetRecommendationsUseCase
import app.mvi.EventDispatcher
import app.mvi.StateObservable
import app.session.Result
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class ReloadAfterAuthorizationSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val semaphore: Semaphore,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<ReloadAfterAuthorization> {

    override suspend fun handle(action: ReloadAfterAuthorization) {
        if (stateObservable.state.frames is Result.Loading ||
            stateObservable.state.isRefreshing
        ) {
            return
        }

        // The item is captured before the fetch and is null when currentIndex lies outside the
        // loaded list, e.g. index 5 with 3 frames.
        val currentRefreshItem = stateObservable.state.frames.getOrNull()
            ?.getOrNull(action.currentIndex)

        // Acquire suspends until a permit is free, so this reload waits for other holders of the
        // same semaphore instance.
        semaphore.acquire()

        try {
            val recommendations = getRecommendationsUseCase(
                filterType = stateObservable.state.filterType,
                cursor = null
            )

            // The recommended feed keeps the item that was on screen at the top
            val updatedRecommendations = when (stateObservable.state.filterType) {
                VideoFeedFilterType.FOLLOWING -> recommendations
                // add inserts at position 0 and shifts the fetched items down, so 10 fetched items
                // become 11 with the previous on-screen item first.
                VideoFeedFilterType.RECOMMENDED -> recommendations.apply {
                    if (currentRefreshItem != null) add(0, currentRefreshItem)
                }
            }

            eventDispatcher.dispatch(FeedIntent.ScrollToTopIntent)

            stateUpdater.dispatch(
                sideAction = when {
                    // The list is empty only when the fetch returned nothing and no current item
                    // was kept.
                    updatedRecommendations.isEmpty() -> VideoFeedEvent.LoadEmpty

                    else -> VideoFeedEvent.ReloadFrameFinished(updatedRecommendations)
                }
            )

            eventDispatcher.dispatch(FeedIntent.PlayVideoIntent)
        } catch (ex: CommonException) {
            // Only CommonException is handled here; any other exception propagates without this
            // cancel event, after the finally block releases the permit.
            stateUpdater.dispatch(VideoFeedEvent.ReloadFrameCanceled)

            eventDispatcher.dispatch(FeedIntent.ShowCommonErrorIntent(ex))
        } finally {
            semaphore.release()
        }
    }
}

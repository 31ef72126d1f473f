package videofeed.sideeffect

import analytics2.LocalMediaArgsFactory
import app.feed.action.LoadMore
import app.mvi.StateHolder
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.session.Result
import app.videoview.SystemCard
import kotlinx.coroutines.sync.Semaphore
import recommendations.GetRecommendationsUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import uservideo.SearchUserVideosUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Handles LoadMore (sent when the feed nears its last frame): loads the page after the frames
 * shown, from the state's current FeedSource, and appends it. Nothing happens before the first page
 * is in, when the last page had no next token, or while another load holds the semaphore.
 */
class LoadMoreSideEffect(
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val getUserVideosUseCase: SearchUserVideosUseCase,
    private val localMediaArgsFactory: LocalMediaArgsFactory,
    private val semaphore: Semaphore,
    private val stateObservable: StateHolder<VideosFeedState>,
) : SideEffect<LoadMore> {

    override suspend fun handle(action: LoadMore) {
        val state = stateObservable.state
        val pageToken = (state.frames as? Result.Success)?.content?.nextPageToken ?: return
        if (!semaphore.tryAcquire()) return
        try {
            stateUpdater.dispatch(VideoFeedEvent.LoadMoreStarted)
            val page = when (val feedSource = state.feedSource) {
                is FeedSource.Local -> {
                    val userVideos = getUserVideosUseCase.search(localMediaArgsFactory.create(pageToken, feedSource.localFeedType))
                    userVideos.mapTo(RepositoryList<SystemCard>(userVideos.size, userVideos)) { SystemCard.UserVideoCard(it) }
                }
                // A single video has no further pages.
                is FeedSource.Single -> RepositoryLists.listOf()
                FeedSource.Main -> getRecommendationsUseCase(state.filterType, pageToken)
            }
            stateUpdater.dispatch(if (page.isEmpty()) VideoFeedEvent.LoadMoreEmpty else VideoFeedEvent.LoadMoreFinished(page))
        } catch (exception: CommonException) {
            stateUpdater.dispatch(VideoFeedEvent.LoadMoreError)
        } finally {
            semaphore.release()
        }
    }
}

/*
 * Loads one page of feed items for a Load action and turns the outcome into state events and
 * screen intents. handle first records the source and quality in the state. It skips the load if
 * frames already hold a success. Otherwise it fetches, under a semaphore, from the local cache,
 * the recommendations use case or a by-id search. Results go to the persistence queue and preview
 * cache before LoadFinished or LoadEmpty is dispatched, and a scroll intent may follow. Failures
 * become a cancel or error event, an error intent, or a videoStateError in the state.
 */
package videofeed.sideeffect

import analytics2.VideoPreviewCache
import analytics2.VideosCacheProvider
import app.compose.components.KoinModuleFunction
import app.feed.action.FeedIntent
import app.feed.action.Load
import app.mvi.EventDispatcher
import app.mvi.StateHolder
import app.navigation.ScreenLambda
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.session.Result
import app.videoview.SystemCard
import kotlinx.coroutines.sync.Semaphore
import timer.ValueHolder
import videos.VideoQualityRepository
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.MediaDeletedException
import us.calrivo.repository.exception.MediaNotFoundException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import upload.video.DeleteErrorMapper
import upload.video.ResultMapper
import uservideo.SearchUserVideosUseCase
import recommendations.GetRecommendationsUseCase
import video.viewdata.VideoFeedItem

class VideosFeedProcessor(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val videosCacheProvider: VideosCacheProvider,
    private val videoPreviewCache: VideoPreviewCache,
    private val localMediaCache: ValueHolder<RepositoryList<UserVideoEntity>>,
    private val semaphore: Semaphore,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val stateObservable: StateHolder<VideosFeedState>,
    private val getUserVideosUseCase: SearchUserVideosUseCase,
    private val videoQualityRepository: VideoQualityRepository,
) : SideEffect<Load> {

    override suspend fun handle(action: Load) {

        val quality = videoQualityRepository.getVideoQuality()

        // The source and quality are written before the Success check, so a skipped load still
        // leaves them updated.
        stateObservable.update { it.copy(feedSource = action.feedTypeEntity, videoQuality = quality) }

        // Captured before LoadStarted is dispatched, so a canceled load can restore whatever
        // frames were shown before it.
        val previousContentState = stateObservable.state.frames

        // This return happens before acquire, so no permit is taken and finally never runs for it.
        if (stateObservable.state.frames is Result.Success) {
            return
        }

        // Loads run one at a time; the permit is released in the finally block on every exit.
        semaphore.acquire()
        try {
            // Read from the state after the permit is acquired, not from action, so it is the
            // value held in the state at that point.
            val feedSource = stateObservable.state.feedSource

            // Показываем индикатор загрузки
            stateUpdater.dispatch(VideoFeedEvent.LoadStarted)

            try {
                // A missing local cache value yields an empty list. Only the VideoFeedItem entries
                // among the resulting cards are queued and preloaded below.
                val items = when (feedSource) {
                    is FeedSource.Local -> localMediaCache.get()
                        ?.let { videos -> RepositoryList<SystemCard>(videos.map { SystemCard.UserVideoCard(it) }, videos.firstPageToken, videos.nextPageToken, videos.prevPageToken, videos.totalResults) } ?: RepositoryLists.listOf()

                    FeedSource.Main -> getRecommendationsUseCase(
                        stateObservable.state.filterType,
                        null,
                    )

                    is FeedSource.Single -> getUserVideosUseCase.search(
                        SearchUserVideosUseCase.SearchRequest.ById(feedSource.videoId),
                    ).let { videos -> RepositoryList<SystemCard>(videos.map { SystemCard.UserVideoCard(it) }, videos.firstPageToken, videos.nextPageToken, videos.prevPageToken, videos.totalResults) }
                }

                // Empty Local or Single results close the screen. Nothing is cached or dispatched,
                // and the return still passes through finally, which releases the permit. An empty
                // Main result goes on to LoadEmpty.
                if (items.isEmpty() && feedSource !is FeedSource.Main) {
                    eventDispatcher.handleEffect(FeedIntent.CloseScreenIntent)
                    return
                }

                // Сохраняем качество и видео в кеш
                videosCacheProvider.getPersistence().run {
                    setVideoQuality(quality)
                    addMediaToQueue(RepositoryList(items.filterIsInstance<VideoFeedItem>(), items.firstPageToken, items.nextPageToken, items.prevPageToken, items.totalResults))
                }

                // Кэшируем превью видео
                videoPreviewCache.preload(RepositoryLists.create(null, null, null, items.filterIsInstance<VideoFeedItem>().map { it.id }))

                val scrollPosition =
                    if (feedSource is FeedSource.Local) {
                        val selectedId = feedSource.selectedVideoId
                        // indexOfFirst gives -1 when the id is absent, and takeIf turns both -1
                        // and 0 into 0; e.g. a match at index 3 gives 3, while no match gives 0.
                        items.indexOfFirst { it.id == selectedId }.takeIf { it > 0 } ?: 0
                    } else 0

                stateUpdater.dispatch(
                    if (items.isNotEmpty()) {
                        VideoFeedEvent.LoadFinished(items, scrollPosition)
                    } else {
                        VideoFeedEvent.LoadEmpty
                    },
                )

                // Sent after LoadFinished so the target frame is already in the state; position 0
                // needs no scroll.
                if (scrollPosition > 0) {
                    eventDispatcher.handleEffect(
                        FeedIntent.ScrollToFrameIntent(scrollPosition),
                    )
                }
            } catch (e: CommonException) {
                // frames is read again here, after LoadStarted was dispatched. An authorization
                // failure, or a network failure while frames hold an error, restores
                // previousContentState. Other network failures become LoadError, and any other
                // CommonException subtype dispatches no state event.
                if (e is CommonException.AuthorizationException ||
                    (e is CommonException.NetworkException && stateObservable.state.frames is Result.Error)
                ) {
                    stateUpdater.dispatch(VideoFeedEvent.LoadCanceled(previousContentState))
                } else if (e is CommonException.NetworkException) {
                    stateUpdater.dispatch(VideoFeedEvent.LoadError(e))
                }
                // Every CommonException also raises the common error intent, whichever branch
                // above ran.
                eventDispatcher.handleEffect(FeedIntent.ShowCommonErrorIntent(e))
            } catch (e: ForbiddenException) {
                // The forbidden and moderation branches set a videoStateError in the state instead
                // of dispatching a load event, and raise no error intent.
                stateObservable.update { it.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator) }
            } catch (e: ModerationException.VideoBlocked) {
                stateObservable.update { it.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator) }
            } catch (e: ModerationException.ActionBlocked) {
                stateObservable.update { it.copy(videoStateError = VideosFeedState.VideoStateError.BlockedByModerator) }
            } catch (e: ModerationException.OnModeration) {
                stateObservable.update(ScreenLambda(4) as (VideosFeedState) -> VideosFeedState)
            } catch (e: MediaNotFoundException) {
                stateObservable.update { it.copy(videoStateError = VideosFeedState.VideoStateError.NotFound) }
            } catch (e: MediaDeletedException) {
                // Exceptions not caught here propagate out of handle, and finally still releases
                // the permit.
                stateObservable.update { it.copy(videoStateError = VideosFeedState.VideoStateError.Deleted) }
            }
        } finally {
            // Отпускаем семафор
            semaphore.release()
        }
    }
}

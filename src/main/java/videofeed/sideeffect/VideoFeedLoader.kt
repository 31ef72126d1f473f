/*
 * Handles a Refresh action by reloading the video feed from the source recorded in the shared
 * state and pushing the outcome back as feed events. The state is read once to decide whether to
 * skip, then a shared semaphore is held for the whole load. The loader picks user videos or
 * recommendations by feed source, and a non-empty result is queued for caching and preloading
 * before the finished event is sent. Known failures cancel the refresh and either report an error
 * or pause playback.
 */
package videofeed.sideeffect

import analytics2.LocalMediaArgsFactory
import analytics2.VideoPreviewCache
import analytics2.VideosCacheProvider
import app.feed.action.FeedSource as LocalFeedType
import app.feed.action.Refresh
import app.feed.action.FeedIntent as VideoFeedIntent
import app.repository.api.RepositoryList
import app.videoview.SystemCard
import kotlinx.coroutines.sync.Semaphore
import app.session.Result
import eventing.EventDispatcher
import eventing.StateObservable
import recommendations.GetRecommendationsUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import uservideo.SearchUserVideosUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.MediaDeletedException
import us.calrivo.repository.exception.MediaNotFoundException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.viewdata.VideoFeedItem

class VideoFeedLoader(
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val getUserVideosUseCase: SearchUserVideosUseCase,
    private val semaphore: Semaphore,
    private val localMediaArgsFactory: LocalMediaArgsFactory,
    private val videoPreviewCache: VideoPreviewCache,
    private val videosCacheProvider: VideosCacheProvider,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val eventDispatcher: EventDispatcher<VideoFeedIntent>,
    private val stateObservable: StateObservable<VideosFeedState>
): SideEffect<Refresh> {

    override suspend fun handle(action: Refresh) {
        // Ignores the action's contents and always delegates to the same reload.
        loadFeed()
    }

    /**
     * Reloads the feed from its current source unless a load or refresh is already running.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadFeed() {
        // A Refresh arriving while frames are Loading or a refresh is running returns at once,
        // without dispatching or taking a permit, so it is dropped rather than queued.
        if (stateObservable.state.frames is Result.Loading || stateObservable.state.isRefreshing) return
        // Dispatched before the permit is requested, so it is sent even while this call waits on
        // the semaphore.
        stateUpdater.dispatch(VideoFeedEvent.RefreshStarted)
        // Acquired outside the try so that if acquiring fails, the finally block does not release
        // a permit this call never held.
        semaphore.acquire()
        try {
            // The source is read from the current state at this point, after any wait for the
            // permit.
            val newFeed =
                when (val feedSource = stateObservable.state.feedSource) {
                    is FeedSource.Local -> {
                        // A Local source passes its own localFeedType to the args factory.
                        val userVideos =
                            getUserVideosUseCase.search(
                                localMediaArgsFactory.create(null, feedSource.localFeedType)
                            )
                        // Wraps each user video in a UserVideoCard. The target list is built from
                        // the source's size and the source list.
                        userVideos.mapTo(RepositoryList<SystemCard>(userVideos.size, userVideos)) {
                            SystemCard.UserVideoCard(it)
                        }
                    }
                    is FeedSource.Single -> {
                        // A Single source wraps its videoId in a DirectLink feed type and runs the
                        // same search as the Local branch.
                        val userVideos = getUserVideosUseCase.search(
                            localMediaArgsFactory.create(
                                null,
                                LocalFeedType.DirectLink(
                                    feedSource.videoId
                                )
                            )
                        )
                        userVideos.mapTo(RepositoryList<SystemCard>(userVideos.size, userVideos)) {
                            SystemCard.UserVideoCard(it)
                        }
                    }
                    // The Main source asks for recommendations using the state's current
                    // filterType.
                    FeedSource.Main -> getRecommendationsUseCase.invoke(
                        stateObservable.state.filterType,
                        null
                    )
                }
            // An empty result only sends LoadEmpty, so there is no caching, no preload and no
            // scroll or play intent.
            if (newFeed.isEmpty()) {
                stateUpdater.dispatch(VideoFeedEvent.LoadEmpty)
            } else {
                val persistence = videosCacheProvider.getPersistence()
                // Keeps only VideoFeedItem entries. For example, with 5 cards of which 3 are
                // VideoFeedItem, 3 are queued and 3 ids preloaded, while RefreshFinished still
                // gets all 5.
                val uuids = newFeed.filterIsInstanceTo(RepositoryList<VideoFeedItem>(newFeed.size, newFeed))
                persistence.addMediaToQueue(uuids)
                val forPreload = uuids.mapTo(RepositoryList<String>(uuids.size, uuids)) {
                    it.id
                }
                videoPreviewCache.preload(forPreload)
                // Sent after the queue and preload calls return, so those calls finish before the
                // new feed is published.
                stateUpdater.dispatch(VideoFeedEvent.RefreshFinished(newFeed))

                // The scroll intent is sent before the play intent.
                eventDispatcher.handleEffect(VideoFeedIntent.ScrollToTopIntent)
                eventDispatcher.handleEffect(VideoFeedIntent.PlayVideoIntent)
            }
        } catch (exception: CommonException) {
            // Only CommonException shows an error to the user. Exceptions not caught below still
            // propagate once the finally block runs.
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            eventDispatcher.handleEffect(VideoFeedIntent.ShowCommonErrorIntent(exception))
        } catch (exception: ForbiddenException) {
            // Forbidden, moderation, not-found and deleted failures are all handled the same way:
            // the refresh is cancelled and playback is paused, with no error intent.
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } catch (exception: ModerationException.VideoBlocked) {
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } catch (exception: ModerationException.ActionBlocked) {
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } catch (exception: ModerationException.OnModeration) {
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } catch (exception: MediaNotFoundException) {
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } catch (exception: MediaDeletedException) {
            stateUpdater.dispatch(VideoFeedEvent.RefreshCanceled)
            stateObservable.update { state ->
                state.copy(isPaused = true)
            }
        } finally {
            // Runs whether the try completes or any exception is thrown, so the permit is
            // always returned.
            semaphore.release()
        }
    }

}

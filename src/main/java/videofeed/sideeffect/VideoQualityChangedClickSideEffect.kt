/*
 * On a QualityChangedClick, applies the chosen video quality in a fixed order: it tracks the
 * change, saves it to the quality repository, copies it into the feed state, sets it on the cache
 * provider's persistence, and last dispatches the intent that closes the quality sheet. The same
 * entity from the action goes to every target.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.QualityChangedClick
import eventing.EventDispatcher
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import videos.VideoQualityRepository
import analytics2.VideosCacheProvider
import video.analytics.VideoAnalytics

internal class VideoQualityChangedClickSideEffect(
    private val videoQualityRepository: VideoQualityRepository,
    private val videosCacheProvider: VideosCacheProvider,
    private val stateObservable: StateHolder<VideosFeedState>,
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val track: VideoAnalytics
) : SideEffect<QualityChangedClick> {

    override suspend fun handle(action: QualityChangedClick) {
        track.trackVideoQualityChanged(action.videoQualityEntity)

        videoQualityRepository.saveVideoQuality(action.videoQualityEntity)
        stateObservable.update { state -> state.copy(videoQuality = action.videoQualityEntity) }
        // The persistence object is fetched anew on each click rather than held as a field.
        val persistence = videosCacheProvider.getPersistence()
        persistence.setVideoQuality(action.videoQualityEntity)

        eventDispatcher.dispatch(FeedIntent.CloseVideoQualitySheetIntent)
    }
}

/*
 * Runs when the feed switches to a frame. It tracks the view with the tracker that matches the
 * session and card type, then reports the view to the use case and marks the frame as viewed in
 * state. In a video session, a video card goes to the ad container, while a user video card
 * updates state through the reducer and goes to the user-video tracker. A regular session goes to
 * the registered frame tracker whose feed name matches. The two final steps run for every session
 * kind.
 */
package videofeed.sideeffect

import analytics.events.Param
import analytics2.BaseFrameTracker
import analytics2.TrackContainer
import analytics2.TrackerRegistry
import analytics2.frameName
import app.feed.action.FrameSwitched as FrameSwitchedIntent
import app.mvi.StateObservable2
import app.support.TrackingLambda
import app.ui.mappers.ScreenStateReducer
import app.videoview.SystemCard
import app.videoview.ViewSession
import recommendations.TrackFrameViewUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import video.analytics.TrackMediaView
import video.analytics.VideoAnalytics
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class FrameSwitchedSideEffect(
    private val userVideoTrack: VideoAnalytics,
    private val adsVideoTrack: TrackContainer,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val trackFrameViewUseCase: TrackFrameViewUseCase,
    private val regularFrameTrack: TrackerRegistry,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<FrameSwitchedIntent> {

    override suspend fun handle(action: FrameSwitchedIntent) {
        // The view source is read once and passed to each tracker below.
        val viewSource = stateObservable.state.viewSource

        val viewSession = action.viewData
        when (viewSession) {
            is ViewSession.Video -> {
                val frame = viewSession.frame
                val viewData = viewSession.viewData
                when (frame) {
                    is SystemCard.VideoCard -> {
                        adsVideoTrack.track.track { TrackingLambda(frame, viewSource, viewData, 3).invoke(this) }
                    }

                    is SystemCard.UserVideoCard -> {
                        // State is updated through the reducer before the media view is tracked.
                        stateObservable.update(ScreenStateReducer(3, frame) as (VideosFeedState) -> VideosFeedState)
                        userVideoTrack.tracker.track(TrackMediaView(viewData, viewSource, frame.video))
                    }

                    else -> Unit
                }
            }

            is ViewSession.Regular -> {
                // This cast throws ClassCastException if a regular session holds any other card
                // type.
                val frame = viewSession.frame as SystemCard.SystemContent
                regularFrameTrack.trackers.filterIsInstance<BaseFrameTracker<SystemCard.SystemContent>>()
                    .first {
                        it.feedName == frame.frameName()
                    }.trackAppear(frame)
            }
        }
        trackFrameViewUseCase.trackFrameView(viewSession, viewSource)
        stateUpdater.dispatch(VideoFeedEvent.FrameViewed(viewSession.frame.id))
    }
}

/*
 * Records a play analytics event when the played card is a user video, tagged with the play view
 * data and the view source read from state at that moment; other card types produce nothing.
 */
package videofeed.sideeffect

import app.feed.action.PlayClick
import app.mvi.StateObservable
import app.videoview.SystemCard
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackPlayMedia
import video.analytics.VideoAnalytics

class UserVideoClickTrackSideEffect(
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<PlayClick> {

    override suspend fun handle(action: PlayClick) {
        val playData = action.viewData

        // Only UserVideoCard carries a video to report, so every other SystemCard falls through to
        // the no-op branch.
        when (val frame = playData.frame) {
            is SystemCard.UserVideoCard -> {
                val video = frame.video
                val viewSource = stateObservable.state.viewSource

                userVideoTrack.tracker.track(
                    TrackPlayMedia(
                        tracker = userVideoTrack,
                        viewData = playData.viewData,
                        source = viewSource,
                        video = video
                    )
                )
            }
            else -> Unit
        }
    }
}

/*
 * Records a pause analytics event when the paused card is a user video, using the pause view data
 * and the view source read from state at pause time; other card types are skipped.
 */
package videofeed.sideeffect

import app.feed.action.PauseClick
import app.mvi.StateObservable
import app.videoview.SystemCard
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackPauseMedia
import video.analytics.VideoAnalytics

class UserVideoViewTrackSideEffect(
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<PauseClick> {

    override suspend fun handle(action: PauseClick) {
        val playData = action.viewData

        // Non-video cards reach the else branch and send no event, so pausing a system card leaves
        // analytics untouched.
        when (val frame = playData.frame) {
            is SystemCard.UserVideoCard -> {
                val video = frame.video
                val viewSource = stateObservable.state.viewSource

                userVideoTrack.tracker.track(
                    TrackPauseMedia(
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

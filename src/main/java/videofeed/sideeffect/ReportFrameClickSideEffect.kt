/*
 * Opens the report screen for a tapped feed card and picks the complaint kind from the card type:
 * ad video cards are reported as Ads and user video cards as Media. Only user video cards also
 * send a report-tap analytics event, which is tagged with the feed's current view source.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.ReportFrameClick
import app.videoview.SystemCard
import eventing.EventDispatcher
import eventing.StateObservable2
import udf.composite.SideEffect
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackReportTap
import video.analytics.VideoAnalytics

class ReportFrameClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<ReportFrameClick> {

    override suspend fun handle(action: ReportFrameClick) {
        when (val frame = action.frame) {
            is SystemCard.VideoCard ->
                eventDispatcher.handleEffect(
                    FeedIntent.OpenReportVideoScreenIntent(
                        frame.id,
                        ComplaintObject.Ads,
                    ),
                )
            is SystemCard.UserVideoCard -> {
                eventDispatcher.handleEffect(
                    FeedIntent.OpenReportVideoScreenIntent(
                        frame.id,
                        ComplaintObject.Media,
                    ),
                )

                // The view source is read from the state at tap time, after the report screen
                // intent has already been dispatched.
                val viewSource = stateObservable.state.viewSource
                userVideoTrack.tracker.track(
                    TrackReportTap(userVideoTrack, viewSource, frame.video),
                )
            }
        }
    }
}

/*
 * On a VideoQualityClick, records the quality-sheet-shown analytics event first and then
 * dispatches the intent that shows the video quality sheet.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.VideoQualityClick
import eventing.EventDispatcher
import udf.composite.SideEffect
import video.analytics.VideoAnalytics

internal class VideoFeedOpenedSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val track: VideoAnalytics
) : SideEffect<VideoQualityClick> {

    override suspend fun handle(action: VideoQualityClick) {
        track.trackVideoQualitySheetShown()
        eventDispatcher.dispatch(FeedIntent.ShowVideoQualitySheetIntent)
    }
}

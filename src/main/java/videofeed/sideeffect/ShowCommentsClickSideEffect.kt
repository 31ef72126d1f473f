/*
 * Handles a tap on a video's comments button. It logs a comment-tap analytics event, then opens
 * the comments for that video or sends an error intent if the video is blocked, and finally pauses
 * before returning.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.ShowCommentsClick
import eventing.EventDispatcher
import eventing.StateObservable2
import kotlinx.coroutines.delay
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackCommentTap
import video.analytics.VideoAnalytics

class ShowCommentsClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<ShowCommentsClick> {
    companion object {
        /**
         * Pause in milliseconds that follows dispatching the intent.
         */
        private const val CLICK_TO_SYSTEM_DELAY = 750L
    }

    override suspend fun handle(action: ShowCommentsClick) {
        val filterType = stateObservable.state.filterType
        val video = action.video

        val viewSource = stateObservable.state.viewSource
        userVideoTrack.tracker.track(
            TrackCommentTap(userVideoTrack, viewSource, video),
        )

        // Blocked videos still produce the analytics event, because tracking runs before this
        // check.
        val intent = if (video.isBlocked) {
            FeedIntent.VideoBlockedErrorIntent
        } else {
            FeedIntent.OpenCommentsIntent(
                video = video,
                filterType = filterType,
            )
        }

        eventDispatcher.handleEffect(intent)
        // Suspends for 750 ms after dispatching, so handle returns only after that pause.
        delay(CLICK_TO_SYSTEM_DELAY)
    }
}

/*
 * Opens the frame menu for a tapped card and logs the tap with the tracker that matches the card
 * type. It then suspends for half a second before returning.
 */
package videofeed.sideeffect

import analytics2.TrackContainer as AdsVideoTrack
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ShowFrameMenuIntent
import app.feed.action.ShowFrameMenuClick
import app.videoview.SystemCard
import app.videoview.SystemCard.UserVideoCard
import app.videoview.SystemCard.VideoCard
import eventing.EventDispatcher
import eventing.StateObservable
import kotlinx.coroutines.delay
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics

class ShowVideoMenuClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val adsVideoTrack: AdsVideoTrack,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<ShowFrameMenuClick> {

    override suspend fun handle(action: ShowFrameMenuClick) {
        eventDispatcher.dispatch(ShowFrameMenuIntent(action.frame as SystemCard))
        // VideoCard taps are logged by card id. UserVideoCard taps are logged with the current
        // view source and the card's video. Any other card still gets the menu intent above but is
        // not tracked.
        when (action.frame) {
            is VideoCard -> action.frame.id.let { frameId ->
                adsVideoTrack.trackMenuTap(frameId)
            }
            is UserVideoCard -> stateObservable.getState().viewSource.let { source ->
                userVideoTrack.trackMenuTap(source, action.frame.video)
            }
            else -> Unit
        }

        // Short pause before the side effect completes
        delay(500)
    }
}

/*
 * Handles a share tap on a video. It builds a media share link and dispatches it in a share
 * intent. It then tracks the tap with the current view source and suspends for three seconds
 * before returning.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.VideoShareClick
import app.mvi.EventDispatcher
import app.mvi.StateObservable2
import kotlinx.coroutines.delay
import sharelink.ShareLinkGenerator
import udf.composite.SideEffect
import us.calrivo.link.domain.entity.ShareLinkTypeEntity
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.TrackShareTap
import video.analytics.VideoAnalytics

class VideoShareClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val getShareLinkUseCase: ShareLinkGenerator,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<VideoShareClick> {

    override suspend fun handle(action: VideoShareClick) {
        // The link is created before anything is dispatched, so if this call throws, neither the
        // share intent nor the tracking happens.
        val link = getShareLinkUseCase.createShareLink(action.video.id, ShareLinkTypeEntity.Media)
        eventDispatcher.dispatch(FeedIntent.ShareFrameIntent(link))
        userVideoTrack.tracker.track(TrackShareTap(userVideoTrack, stateObservable.state.viewSource, action.video))
        // This suspends without blocking the thread, so handle returns only 3000 ms after the tap
        // is tracked.
        delay(3000L)
    }
}

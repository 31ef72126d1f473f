/*
 * Reacts to a block-user click on a feed card. For a UserVideoCard it logs the block tap with the
 * current view source, then asks the UI to show the block-user dialog for the video's author.
 * Other cards are ignored.
 */
package videofeed.sideeffect

import app.feed.action.BlockUserClick
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.ShowBlockUserDialogIntent
import app.videoview.SystemCard.UserVideoCard
import eventing.EventDispatcher
import eventing.StateObservable
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState
import video.analytics.VideoAnalytics

class VideoSelectSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val userVideoTrack: VideoAnalytics,
    private val stateObservable: StateObservable<VideosFeedState>,
) : SideEffect<BlockUserClick> {

    /**
     * The when is the expression body of handle, so both branches must produce Unit.
     */
    override suspend fun handle(action: BlockUserClick) = when (val frame = action.frame) {
        is UserVideoCard -> stateObservable.getState().viewSource.let { source ->
            frame.video.run {
                userVideoTrack.trackBlockTap(source, this)
                eventDispatcher.dispatch(ShowBlockUserDialogIntent(authorId))
            }
        }
        else -> Unit
    }
}

/*
 * Tracks the appearance of regular frames. For a regular session it picks the first registered
 * tracker whose feed name matches the frame and calls trackAppear; video sessions are ignored.
 */
package videofeed.sideeffect

import analytics2.BaseFrameTracker
import analytics2.TrackerRegistry
import analytics2.frameName
import app.feed.action.FrameAppeared as RegularFrameIntent
import app.videoview.SystemCard
import app.videoview.ViewSession
import udf.composite.SideEffect

class RegularFrameRemovedSideEffect(
    private val regularFrameTrack: TrackerRegistry,
) : SideEffect<RegularFrameIntent> {

    override suspend fun handle(action: RegularFrameIntent) {
        val viewSession = action.viewData
        when (viewSession) {
            is ViewSession.Regular -> {
                val frame = viewSession.frame as SystemCard.SystemContent
                val systemTracker = regularFrameTrack.trackers.filterIsInstance<BaseFrameTracker<SystemCard.SystemContent>>()
                    .first {
                        it.feedName == frame.frameName()
                    }
                systemTracker.trackAppear(frame)
            }

            is ViewSession.Video -> Unit
        }
    }
}

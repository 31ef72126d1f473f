package videofeed.sideeffect

import analytics2.BaseFrameTracker
import analytics2.TrackerRegistry
import analytics2.frameName
import app.feed.action.RegularFrameIntent
import app.videoview.SystemCard
import app.videoview.ViewSession
import udf.composite.SideEffect

class RegularFrameRemovedSideEffect(
    private val regularFrameTrack: TrackerRegistry,
) : SideEffect<RegularFrameIntent> {

    override suspend fun handle(action: RegularFrameIntent) {
        val viewSession = action.viewSession
        when (viewSession) {
            is ViewSession.RegularViewSession -> {
                // The cast throws ClassCastException if a regular session carries a frame that is
                // not SystemContent.
                val frame = viewSession.frame as SystemCard.SystemContent
                // first throws NoSuchElementException when no BaseFrameTracker has a feedName
                // matching the frame name.
                val systemTracker: BaseFrameTracker = regularFrameTrack.trackers.filterIsInstance<BaseFrameTracker>()
                    .first {
                        it.feedName == frame.frameName()
                    }
                systemTracker.trackAppear(frame)
            }

            is ViewSession.VideoViewSession -> Unit
        }
    }
}

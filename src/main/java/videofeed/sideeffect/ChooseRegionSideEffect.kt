/*
 * Handles a region change by passing the action's frame to the region tracker and then emitting
 * OpenContentRegionIntent on the feed event dispatcher.
 */
package videofeed.sideeffect

import app.feed.action.ChangeContentRegion
import app.feed.action.FeedIntent
import app.feed.action.FeedIntent.OpenContentRegionIntent
import analytics2.ChooseRegionTracker
import eventing.EventDispatcher
import udf.composite.SideEffect

class ChooseRegionSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val chooseRegionTrack: ChooseRegionTracker
) : SideEffect<ChangeContentRegion> {

    override suspend fun handle(action: ChangeContentRegion) {
        val selectedRegion = action.frame.findSelected()
        chooseRegionTrack.trackEvent(action.frame)
        eventDispatcher.handleEffect(OpenContentRegionIntent)
    }
}

/*
 * On a NoOpAction, reads the current feed state and dispatches the switch-to-recommended intent
 * only when the selected filter type is not already RECOMMENDED.
 */
package videofeed.sideeffect

import app.feed.action.FeedIntent
import app.feed.action.NoOpAction
import eventing.EventDispatcher
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class RecommendedFilterSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val stateObservable: StateHolder<VideosFeedState>
) : SideEffect<NoOpAction> {
    override suspend fun handle(action: NoOpAction) {
        val recommendedSelected = stateObservable.getState().filterType == VideoFeedFilterType.RECOMMENDED
        // Skipping the dispatch when RECOMMENDED is already selected means repeated actions send
        // no redundant switch intent.
        if (!recommendedSelected)
            eventDispatcher.dispatch(FeedIntent.SwitchToRecommendedIntent)
    }
}

/*
 * Handles UpdatePlayerState by replacing the observed feed state with the result of calling
 * resetFeed with the action on the current state.
 */
package videofeed.sideeffect

import app.feed.action.UpdatePlayerState
import eventing.StateObservable2
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState

class ResetFeedSideEffect(
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<UpdatePlayerState> {
    override suspend fun handle(action: UpdatePlayerState) {
        stateObservable.update {
            it.resetFeed(action)
        }
    }
}

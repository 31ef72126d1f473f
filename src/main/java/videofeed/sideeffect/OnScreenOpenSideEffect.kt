/*
 * When the feed screen opens, this reports an open event tagged with the current view source. If a
 * current user id is found, it then applies a state update.
 */
package videofeed.sideeffect

import analytics2.FeedTapLambda
import analytics2.FeedTrack
import app.feed.action.OnScreenOpen
import app.mvi.StateObservable2
import udf.composite.SideEffect
import usecase.GetCurrentUserIdUseCase
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class OnScreenOpenSideEffect(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val stateObservable: StateObservable2<VideosFeedState>,
    private val feedTrack: FeedTrack
) : SideEffect<OnScreenOpen> {
    override suspend fun handle(action: OnScreenOpen) {
        val viewSource = stateObservable.state.viewSource
        // The source key comes from the state at the moment of handling, so it reflects the feed
        // as it was opened.
        feedTrack.track.track {
            tokens.nested("Feed").tokenFor("Open")
            putString("source", viewSource.key)
        }
        // A null id becomes empty and fails the check below, so with no current user only the
        // analytics event is sent.
        val userId = getCurrentUserIdUseCase.execute().orEmpty()
        if (userId.isNotEmpty()) {
            stateObservable.update { state ->
                FeedTapLambda(userId, 1).invoke(state) as VideosFeedState
            }
        }
    }
}

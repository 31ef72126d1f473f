/*
 * Opens the search screen when search is tapped, then logs a feed analytics event that carries the
 * feed's current view source.
 */
package videofeed.sideeffect

import analytics2.FeedTrack
import app.callbacks3.VideosFeedLambda
import app.feed.action.FeedIntent
import app.feed.action.SearchClick
import eventing.EventDispatcher
import eventing.StateObservable2
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideosFeedState

class SearchClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val feedTrack: FeedTrack,
    private val stateObservable: StateObservable2<VideosFeedState>,
) : SideEffect<SearchClick> {

    override suspend fun handle(action: SearchClick) {
        eventDispatcher.handleEffect(FeedIntent.OpenSearchScreenIntent)

        val viewSource = stateObservable.state.viewSource
        // The event is built inside the tracker's lambda by invoking VideosFeedLambda on that
        // lambda's receiver.
        feedTrack.track.track { VideosFeedLambda(6, viewSource).invoke(this) }
    }
}

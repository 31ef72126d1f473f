package app.dispatch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.action.FeedIntent
import app.feed.action.Load
import app.feed.action.Refresh
import app.mvi.Action
import app.store.JetpackStatefulStore
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideosFeedState

class VideosFeedViewModel(
    val store: JetpackStatefulStore<Action, VideosFeedState, FeedIntent>,
    feedTypeEntity: FeedSource
) : ViewModel() {
    init {
        // The send function is tied to viewModelScope, so sends stop when the view model is
        // cleared.
        val sendAction = store.getSendAction(viewModelScope)
        // The feed source is sent before LoadFeedAction so the load runs against this source.
        sendAction(Load(feedTypeEntity))
        sendAction(Refresh)
    }
}

package app.dispatch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.action.FeedIntent
import app.feed.action.Load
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
        // Load records the feed source and loads it (a local feed opens at its selected video); a
        // Refresh after it would reload from the server and scroll back to the top.
        sendAction(Load(feedTypeEntity))
    }
}

package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard

internal suspend fun FeedTitleSyncEffect(frame: SystemCard.VideoCard, feedState: MutableState<CommentAction>) {
    val title = frame.getTitle()
    // A title change only clears autoCancel, which stops AutoDismissEffect from hiding the button.
    if (title != feedState.value.title) feedState.value =
        feedState.value.copy(autoCancel = false)
}

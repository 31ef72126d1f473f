package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard

internal suspend fun FeedTitleSyncEffect(frame: SystemCard.VideoCard, feedState: MutableState<SystemVideoState>) {
    val title = frame.title
    // A title change only clears isPlaying, which stops AutoDismissEffect from showing the button.
    if (title != feedState.value.title) feedState.value =
        feedState.value.copy(isPlaying = false)
}

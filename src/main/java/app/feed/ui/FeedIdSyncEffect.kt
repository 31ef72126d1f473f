package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard

internal suspend fun FeedIdSyncEffect(frame: SystemCard.VideoCard, feedState: MutableState<CommentAction>) {
    val id = frame.getId()
    // A different card id only clears showTitle; other fields of the state are kept.
    if (id != feedState.value.id) feedState.value =
        feedState.value.copy(showTitle = false)
}

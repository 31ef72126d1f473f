package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard

internal suspend fun FeedIdSyncEffect(frame: SystemCard.VideoCard, feedState: MutableState<SystemVideoState>) {
    val id = frame.id
    // A different card id only clears isInfoVisible; other fields of the state are kept.
    if (id != feedState.value.id) feedState.value =
        feedState.value.copy(isInfoVisible = false)
}

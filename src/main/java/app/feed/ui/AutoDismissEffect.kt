package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Hides the button once its delay (in seconds) has passed.
internal suspend fun AutoDismissEffect(
    feedState: MutableState<CommentAction>,
    frame: SystemCard.VideoCard
) {
    if (feedState.value.autoCancel) {
        val button = frame.button
        if (button != null) {
            // Negative delays are clamped to zero, so the button hides at once; e.g. -3 becomes 0
            // seconds.
            delay(button.delay.toLong().coerceAtLeast(0L).toDuration(DurationUnit.SECONDS))
            // Reads the current state after the wait, so fields changed meanwhile are kept.
            feedState.value = feedState.value.copy(hideButton = true)
        }
    }
}

package app.feed.ui

import androidx.compose.runtime.MutableState
import app.videoview.SystemCard
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Shows the button once its delay (in seconds) of playback has passed.
internal suspend fun AutoDismissEffect(
    feedState: MutableState<SystemVideoState>,
    frame: SystemCard.VideoCard
) {
    if (feedState.value.isPlaying) {
        val button = frame.button
        if (button != null) {
            // Negative delays are clamped to zero, so the button shows at once; e.g. -3 becomes 0
            // seconds.
            delay(button.delay.toLong().coerceAtLeast(0L).toDuration(DurationUnit.SECONDS))
            // Reads the current state after the wait, so fields changed meanwhile are kept.
            feedState.value = feedState.value.copy(isButtonEnabled = true)
        }
    }
}

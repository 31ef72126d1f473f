package app.swiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State of a swipe-to-refresh indicator.
 */
internal class SwipeRefreshState(
    isRefreshing: Boolean,
) {
    /**
     * Backed by Compose state, so readers recompose when it changes.
     */
    var isRefreshing: Boolean by mutableStateOf(isRefreshing)
    /** Whether a swipe/drag is currently in progress. */
    var swipeInProgress: Boolean by mutableStateOf(false)

    /**
     * Starts at 0, the fully retracted offset.
     */
    internal val offsetAnimatable = Animatable(0f)

    /** The current offset for the indicator, in pixels. */
    val offset: Float
        get() = offsetAnimatable.value

    /**
     * Makes drag snaps and animations of offsetAnimatable take turns by priority.
     */
    internal val mutatorMutex = MutatorMutex()
}

package ui.snapping

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector

/**
 * Result of a fling animation
 */
class FlingResult<T, V : AnimationVector>(
    /**
     * The offset value of the animation after flinging
     */
    val offset: Float?,
    /**
     * The state of the animation after flinging
     */
    val state: AnimationState<T, V>
)

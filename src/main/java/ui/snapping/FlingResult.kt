package ui.snapping

import androidx.compose.animation.core.AnimationState as m_2
import androidx.compose.animation.core.AnimationVector as r_2

/**
 * Result of a fling animation
 */
class FlingResult<T, V : r_2>(
    /**
     * The offset value of the animation after flinging
     */
    val offset: Float?,
    /**
     * The state of the animation after flinging
     */
    val state: m_2<T, V>
)

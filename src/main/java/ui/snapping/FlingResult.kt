package ui.snapping

import m0.m_2
import m0.r_2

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

package scroll

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Offset of a dragged element, kept between [minOffset] and [maxOffset]: an update past either
 * bound stops at the bound, which is how a fling following the offset finds it no longer moves.
 */
class DragOffsetState(
    private val minOffset: Float,
    private val maxOffset: Float,
) {
    val offset: MutableFloatState = mutableFloatStateOf(0f)

    fun updateOffset(value: Float) {
        offset.floatValue = value.coerceIn(minOffset, maxOffset)
    }
}

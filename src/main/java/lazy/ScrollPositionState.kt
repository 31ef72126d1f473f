package lazy

import androidx.compose.foundation.lazy.layout.LazyLayoutNearestRangeState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal class ScrollPositionState(initialIndex: Int, initialScrollOffset: Int) {
    /**
     * Index of the first item.
     */
    private val index: MutableIntState = mutableIntStateOf(initialIndex)

    /**
     * Scroll offset of the first item.
     */
    private val scrollOffset: MutableIntState = mutableIntStateOf(initialScrollOffset)

    /**
     * Range of items near the current index, updated together with the index.
     */
    val indexAnimatable: LazyLayoutNearestRangeState = LazyLayoutNearestRangeState(initialIndex, 30, 100)

    var hadLayout: Boolean = false

    var lastKey: Any? = null

    /**
     * Updates the state with the new index and scroll offset.
     */
    fun updateScrollPosition(firstIndex: Int, firstScrollOffset: Int) {
        // The index is checked before any write, so a negative index throws and leaves the state
        // unchanged. The offset is not range-checked.
        require(firstIndex >= 0) { "Index should be non-negative ($firstIndex)" }
        index.value = firstIndex
        // The nearest range is moved together with the index so that both always describe the same
        // first item.
        indexAnimatable.update(firstIndex)
        scrollOffset.value = firstScrollOffset
    }
}

/*
 * Feeds touch-drag nested scrolling into a SwipeRefreshState, so that pulling content down past
 * its top moves the refresh indicator. Downward leftovers come through onPostScroll and upward
 * deltas through onPreScroll, only while enabled is set and no refresh is running. Both go to
 * onScroll, which snaps the offset in a coroutine under mutatorMutex at UserInput priority.
 * Nothing happens until the caller sets enabled, and a fling triggers onRefresh once offset
 * reaches swipeDistance.
 */
package app.swiperefresh

import androidx.compose.foundation.MutatePriority
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * The offset moves half a pixel per scrolled pixel, so onScroll divides the consumed amount by
 * this to report the full scroll it used.
 */
private const val CONTENT_DRAG_MODIFIER = 0.5f

internal class SwipeRefreshNestedScrollConnection(
    private val state: SwipeRefreshState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
) : NestedScrollConnection {
    var enabled: Boolean = false
    var swipeDistance: Float = 0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return if (enabled && !state.isRefreshing && source == NestedScrollSource.Drag && available.y < 0) {
            onScroll(available)
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (enabled && !state.isRefreshing && source == NestedScrollSource.Drag && available.y > 0) {
            onScroll(available)
        } else {
            Offset.Zero
        }
    }

    private fun onScroll(available: Offset): Offset {
        if (available.y > 0f) {
            state.swipeInProgress = true
        } else if (state.offset.roundToInt() == 0) {
            state.swipeInProgress = false
        }

        // Calculate the delta, scaled by the drag modifier
        val newOffset = state.offset + available.y * CONTENT_DRAG_MODIFIER
        // For example, with offset 10 and available.y -30, newOffset is -5, which clamps to 0, so
        // dragConsumed is -10 and the method reports -20 consumed, leaving 10 px for the content.
        val dragConsumed = newOffset.coerceAtLeast(0f) - state.offset

        // Deltas under half a pixel are ignored. At offset 0, an upward drag clamps to a delta of
        // 0 and returns Offset.Zero, so the content scrolls normally.
        return if (abs(dragConsumed) >= 0.5f) {
            // If dragging, let's snap the offset and consume the scroll
            coroutineScope.launch {
                state.mutatorMutex.mutate(MutatePriority.UserInput) {
                    state.dispatchScrollDelta(dragConsumed)
                }
            }
            // Consume the scroll for the drag
            Offset(0f, dragConsumed / CONTENT_DRAG_MODIFIER)
        } else {
            // Else we don't care about the scroll
            Offset.Zero
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // Velocity.Zero is always returned, so the fling itself stays with the content even when a
        // refresh starts.
        if (!state.isRefreshing && state.offset >= swipeDistance) {
            onRefresh()
        }
        // Reset the indicator anyway
        state.swipeInProgress = false
        return Velocity.Zero
    }
}

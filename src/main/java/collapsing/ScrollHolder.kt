package collapsing

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * State of CollapseLayout: the header's offset runs from 0 (expanded) down to minScrollOffset
 * (collapsed); the measure policy publishes the limits.
 */
@Stable
class ScrollHolder(private val decay: DecayAnimationSpec<Float>?) {
    val offset = mutableFloatStateOf(0f)
    val minScrollOffset = mutableFloatStateOf(0f)
    val maxContentScroll = mutableIntStateOf(0)

    /** Moves the header by delta within its limits and returns the part used. */
    fun dispatch(delta: Float): Float {
        val old = offset.floatValue
        offset.floatValue = (old + delta).coerceIn(minScrollOffset.floatValue.coerceAtMost(0f), 0f)
        return offset.floatValue - old
    }

    // Scrolling up collapses the header before the content scrolls; scrolling down opens it once
    // the content is back at its top.
    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (available.y < 0f) Offset(0f, dispatch(available.y)) else Offset.Zero

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0f) Offset(0f, dispatch(available.y)) else Offset.Zero

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
            settleCollapseLayout(this@ScrollHolder, available.y, decay)
    }
}

@Composable
fun rememberCollapseLayoutState(): ScrollHolder {
    val decay = rememberSplineBasedDecay<Float>()
    return remember(decay) { ScrollHolder(decay) }
}

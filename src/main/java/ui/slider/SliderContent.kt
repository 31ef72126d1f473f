/*
 * Lays out a horizontal slider inside a constrained box. It turns the value into a pixel offset
 * for the thumb centre, wires pressing and dragging to move that offset and report new values, and
 * draws the result through SliderImpl. rawOffset holds the thumb position in pixels and is shared
 * by the drag handler, the tick-snapping callback and the press modifier. SyncRawOffsetWithValue
 * realigns it when value changes from outside. When a drag stops, the draggable's callback calls
 * the current snapping callback, which may animate to the nearest tick before onGestureEnd runs.
 */
package ui.slider

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

@Composable
fun BoxWithConstraintsScope.SliderContent(
    valueRange: ClosedFloatingPointRange<Float>,
    value: Float,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    tickFractions: List<Float>,
    colors: SliderColors,
    trackHeight: Dp,
    needDrawTickFractions: Boolean,
    onValueChangeState: MutableState<(Float) -> Unit>,
    onGestureEnd: (() -> Unit)?
) {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val containerWidthPx = constraints.maxWidth.toFloat()
    val density = LocalDensity.current
    // Bounds of the thumb centre, kept one thumb radius away from the edges
    val maxWidthPx: Float /* px */ = with(density) { ThumbRadius.toPx() }.let {
        // Taking the max with 0 keeps the upper bound non-negative when the box is narrower than
        // one thumb radius; e.g. width 300 and radius 10 give 290.
        max(containerWidthPx - it, 0f)
    }
    val minWidthPx: Float /* px */ = with(density) { ThumbRadius.toPx() }.let {
        // Taking the min stops the lower bound from passing the upper one; e.g. width 15 and
        // radius 10 give max 5, so min becomes 5 and the range collapses to one point instead of
        // inverting.
        min(it, maxWidthPx)
    }
    val scope = rememberCoroutineScope()
    // Remembered without keys, so this start position is computed from the first value only, and a
    // zero-width range maps to the start instead of dividing by zero. E.g. range 0..10, value 2.5
    // and bounds 10..290 give 10 + 0.25 * 280 = 80.
    val rawOffset = remember {
        val rangeWidth = valueRange.endInclusive - valueRange.start
        val fraction = if (rangeWidth == 0f) 0f else (value - valueRange.start) / rangeWidth
        mutableStateOf(
            lerp(minWidthPx, maxWidthPx, fraction.coerceIn(0f, 1f))
        )
    }
    val gestureWrapperProxy = remember { mutableStateOf(0f) }
    // Keyed on the bounds and the range, so a resize or a new range builds a fresh handler holding
    // the current limits. The handler still writes into the same rawOffset.
    val dragState = remember(
        minWidthPx,
        maxWidthPx,
        valueRange
    ) {
        SliderDraggableState(
            SliderDragHandler(rawOffset, gestureWrapperProxy, Ref.FloatRef().apply { element = minWidthPx },
                Ref.FloatRef().apply { element = maxWidthPx }, onValueChangeState, valueRange)
        )
    }
    val rawOffsetToValue = remember(valueRange, minWidthPx, maxWidthPx) {
        SliderValueToOffset(valueRange, minWidthPx, maxWidthPx)
    }
    SyncRawOffsetWithValue(rawOffsetToValue, valueRange, minWidthPx..maxWidthPx, rawOffset, value)
    // rememberUpdatedState keeps one state object and replaces its value on each recomposition.
    // The press modifier and dragValueUpdater, which is keyed on this object, therefore always see
    // the latest ticks and bounds.
    val snapToTicksOnDragEnd = rememberUpdatedState(
        SliderSnapToTick(
            rawOffset, tickFractions, minWidthPx, maxWidthPx, scope, dragState, onGestureEnd
        )
    )
    val press = Modifier.composed {
        SliderModifier(
            enabled,
            dragState,
            interactionSource,
            containerWidthPx,
            isRtl,
            gestureWrapperProxy,
            rawOffset,
            snapToTicksOnDragEnd
        )
    }
    // Read during composition, so while a drag is already in progress the draggable starts new
    // drags without waiting for touch slop.
    val startDragImmediately = dragState.isDragging
    val dragValueUpdater =
        remember(snapToTicksOnDragEnd) {
            SliderDragValueUpdater(snapToTicksOnDragEnd)
        }
    // In RTL, reverseDirection flips the drag deltas. When a drag stops, its velocity goes to the
    // snapping callback through dragValueUpdater.
    val drag = Modifier.draggable(
        state = dragState,
        orientation = Orientation.Horizontal,
        enabled = enabled,
        interactionSource = interactionSource,
        startDragImmediately = startDragImmediately,
        onDragStopped = { velocity -> dragValueUpdater.update(this, velocity) },
        reverseDirection = isRtl
    )
    // The drawn position comes from the value parameter, clamped into the range, not from
    // rawOffset; e.g. value 12 in range 0..10 draws at fraction 1.
    val coercedValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
    val rangeWidth = valueRange.endInclusive - valueRange.start
    val fraction = if (rangeWidth == 0f) 0f else (coercedValue - valueRange.start) / rangeWidth
    // width is the distance the thumb centre can travel between the two bounds.
    SliderImpl(
        enabled = enabled,
        positionFraction = fraction.coerceIn(0f, 1f),
        tickFractions = tickFractions,
        colors = colors,
        width = maxWidthPx - minWidthPx,
        interactionSource = interactionSource,
        modifier = press.then(drag),
        trackHeight = trackHeight,
        needDrawTickFractions = needDrawTickFractions
    )
}

/*
 * Stacks the measured slots vertically from the holder's current offset. The header sits at the
 * offset, the middle block overlaps the header's bottom by topPadding, and the content goes below
 * the middle block but never above minHeight.
 */
package collapsing

import androidx.compose.ui.layout.Placeable
import kotlin.Unit
import kotlin.math.roundToInt

/**
 * minHeight receives the scrollOffset value computed in CollapseLayoutMeasure.
 */
class CollapsePlacement(private val state: ScrollHolder, private val headerPlaceables: List<Placeable>, private val headerHeight: Int, private val topPadding: Int, private val midPlaceables: List<Placeable>, private val midHeight: Int, private val minHeight: Int, private val contentPlaceables: List<Placeable>) : Function1<Placeable.PlacementScope, Unit> {

    public override fun invoke(placementScope: Placeable.PlacementScope) {
        // The offset is read in the placement block, so a scroll changes only the positions, not
        // the measurements.
        var top = state.offset.floatValue.roundToInt()
        for (placeable in headerPlaceables) {
            with(placementScope) { placeable.placeRelative(0, top) }
        }
        // For example, offset -100, header 600 and topPadding 48 put the middle block at 452.
        top += headerHeight - topPadding
        for (placeable in midPlaceables) {
            with(placementScope) { placeable.placeRelative(0, top) }
        }
        top += midHeight
        // Content never moves above the collapsed toolbar
        if (top <= minHeight) {
            top = minHeight
        }
        for (placeable in contentPlaceables) {
            with(placementScope) { placeable.placeRelative(0, top) }
        }
    }
}

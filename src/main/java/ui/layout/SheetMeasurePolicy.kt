/*
 * Places the body, top bar, sheet and snackbar placeables of a bottom sheet layout, and puts the
 * snackbar according to the sheet's current value.
 */
package ui.layout

import androidx.compose.material3.SheetValue
import androidx.compose.ui.layout.Placeable
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

class SheetMeasurePolicy(
    @JvmField val sheetPlaceables: ArrayList<Placeable>,
    @JvmField val layoutWidth: Int,
    @JvmField val snackbarPlaceables: ArrayList<Placeable>,
    @JvmField val sheetState: SheetStateHolder,
    @JvmField val sheetOffset: Function0<Float>,
    @JvmField val layoutHeight: Int,
    @JvmField val bodyPlaceables: ArrayList<Placeable>,
    @JvmField val topBarPlaceables: ArrayList<Placeable>,
    @JvmField val topBarHeight: Int,
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(p1: Placeable.PlacementScope) {
        // The widest placeable sets the width, and an empty list counts as 0.
        val sheetWidth = sheetPlaceables.maxOfOrNull { it.width } ?: 0
        // The sheet is centred horizontally.
        val sheetX = maxOf(0, (layoutWidth - sheetWidth) / 2)
        val snackbarWidth = snackbarPlaceables.maxOfOrNull { it.width } ?: 0
        val snackbarHeight = snackbarPlaceables.maxOfOrNull { it.height } ?: 0
        val snackbarX = (layoutWidth - snackbarWidth) / 2
        // Only a partially expanded sheet uses the rounded offset; expanded and hidden both use
        // the full layout height.
        val sheetTop = when (sheetState.currentValue()) {
            SheetValue.PartiallyExpanded -> sheetOffset.invoke().roundToInt()
            SheetValue.Expanded, SheetValue.Hidden -> layoutHeight
        }
        // The snackbar sits right above the sheet.
        val snackbarY = sheetTop - snackbarHeight
        // Later placements draw above earlier ones, so the snackbar ends up on top and the body,
        // shifted down by topBarHeight, ends up at the bottom.
        bodyPlaceables.forEach { Placeable.PlacementScope.f(p1, it, 0, topBarHeight) }
        topBarPlaceables.forEach { Placeable.PlacementScope.f(p1, it, 0, 0) }
        sheetPlaceables.forEach { Placeable.PlacementScope.f(p1, it, sheetX, 0) }
        snackbarPlaceables.forEach { Placeable.PlacementScope.f(p1, it, snackbarX, snackbarY) }
    }
}

/*
 * Returns the height for Vertical orientation and the width for any other orientation.
 */
package ui.snapping

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.IntSize

internal fun mainAxisSize(size: IntSize, orientation: Orientation) =
    if (orientation == Orientation.Vertical) size.height else size.width

package ui.snapping

import androidx.compose.foundation.gestures.Orientation
import u0.l_2

/**
 * Vertical reads the low 32 bits of the packed size; horizontal reads the high 32.
 */
internal fun mainAxisSize(size: l_2, orientation: Orientation) =
    (if (orientation == Orientation.Vertical) size.m() and 0xffffffffL else size.m() shr 32).toInt()

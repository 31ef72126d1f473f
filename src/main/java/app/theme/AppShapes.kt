/*
 * Bundles shape defaults: a bottom sheet rounded only at its top corners, and a pill shape.
 */
package app.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

internal data class AppShapes(
    val bottomSheet: RoundedCornerShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
    val roundedHalfRadius: RoundedCornerShape = CornerSize(50).let { RoundedCornerShape(it, it, it, it) }
)

package app.ui.compose

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Two identical stops make this linear brush paint one flat colour.
 */
internal fun solidGradient(color: Long): Brush {
    val solid = Color(color.toULong())
    return Brush.linearGradient(listOf(solid, solid))
}

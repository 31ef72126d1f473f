/*
 * Holds either a plain color or a brush for one slider slot. resolveBrush prefers the brush and
 * otherwise returns a SolidColor of the color, created once at construction.
 */
package ui.slider

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

class SliderBrushColor(val color: Color = Color.Unspecified, val brush: Brush? = null) {
    private val solidBrush: SolidColor = SolidColor(color)

    fun resolveBrush(): Brush = brush ?: solidBrush

    /**
     * Equality and hash use only color and brush; solidBrush is left out because it is derived
     * from color.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SliderBrushColor) return false

        if (color != other.color) return false
        if (brush != other.brush) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + (brush?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SliderBrushColor(color=$color, brush=$brush)"
    }
}

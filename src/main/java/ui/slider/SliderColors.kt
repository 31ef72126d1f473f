package ui.slider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Brush

class SliderColors(
    val thumbColor: SliderBrushColor,
    val disabledThumbColor: SliderBrushColor,
    val activeTrackColor: SliderBrushColor,
    val disabledActiveTrackColor: SliderBrushColor,
    val inactiveTrackColor: SliderBrushColor,
    val disabledInactiveTrackColor: SliderBrushColor,
    val activeTickColor: SliderBrushColor,
    val inactiveTickColor: SliderBrushColor,
    val disabledActiveTickColor: SliderBrushColor,
    val disabledInactiveTickColor: SliderBrushColor,
) {

    /**
     * Represents the color used for the tick mark inside the slider track, depending on [enabled]
     * and whether the tick is in an [active] portion of the track.
     *
     * @param enabled whether or not the tick mark will be enabled
     * @param active whether or not the tick is in an 'active' portion of the track
     */
    @Composable
    internal fun tickColor(enabled: Boolean, active: Boolean): State<Brush> {
        // rememberUpdatedState keeps one State object across recompositions and only swaps its
        // value, so readers see the current brush without the State being recreated.
        return rememberUpdatedState(
            if (enabled) {
                if (active) {
                    activeTickColor.resolveBrush()
                } else inactiveTickColor.resolveBrush()
            } else {
                if (active) {
                    disabledActiveTickColor.resolveBrush()
                } else disabledInactiveTickColor.resolveBrush()
            }
        )
    }

    /**
     * Represents the color used for the slider's track.
     *
     * This can be one of four values, depending on whether or not the slider [enabled] and whether
     * or not the track is in an 'active' state.
     *
     * @param enabled whether or not the slider will be enabled
     * @param active whether or not the track is in an 'active' state
     */
    @Composable
    internal fun trackColor(enabled: Boolean, active: Boolean): State<Brush> {
        return rememberUpdatedState(
            if (enabled) {
                if (active) {
                    activeTrackColor.resolveBrush()
                } else inactiveTrackColor.resolveBrush()
            } else {
                if (active) {
                    disabledActiveTrackColor.resolveBrush()
                } else disabledInactiveTrackColor.resolveBrush()
            }
        )
    }

    /**
     * Tick colours are left out of equality, so two instances that differ only in tick colours
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as SliderColors

        if (thumbColor != other.thumbColor) return false
        if (disabledThumbColor != other.disabledThumbColor) return false
        if (activeTrackColor != other.activeTrackColor) return false
        if (inactiveTrackColor != other.inactiveTrackColor) return false
        if (disabledActiveTrackColor != other.disabledActiveTrackColor) return false
        if (disabledInactiveTrackColor != other.disabledInactiveTrackColor) return false

        return true
    }

    /**
     * Built from the same six fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = thumbColor.hashCode()
        result = 31 * result + disabledThumbColor.hashCode()
        result = 31 * result + activeTrackColor.hashCode()
        result = 31 * result + inactiveTrackColor.hashCode()
        result = 31 * result + disabledActiveTrackColor.hashCode()
        result = 31 * result + disabledInactiveTrackColor.hashCode()
        return result
    }
}

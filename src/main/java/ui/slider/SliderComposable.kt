/*
 * Captures every argument of one AppSlider call so the call can be replayed later against a
 * Composer; invoking the object passes the stored values straight back to AppSlider.
 */
package ui.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlin.ranges.ClosedFloatingPointRange
import util.ChangedFlagsUtil

internal class AppSliderContent(
    val value: Float,
    val onValueChange: (Float) -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: Int,
    val onValueChangeFinished: (() -> Unit)?,
    val interactionSource: MutableInteractionSource,
    val colors: SliderColors,
    val thumbRadius: Dp,
    val reverse: Boolean,
    val changedBits: Int,
    val defaultBits: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is not used. changedBits gets its lowest bit set before it passes through
     * ChangedFlagsUtil.updateChangedFlags, while defaultBits goes through that call without the
     * extra bit.
     */
    override fun invoke(composer: Composer, force: Int) {
        AppSlider(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps,
            onValueChangeFinished = onValueChangeFinished,
            interactionSource = interactionSource,
            colors = colors,
            thumbRadius = thumbRadius,
            reverse = reverse,
            composer = composer,
            changedBits = ChangedFlagsUtil.updateChangedFlags(changedBits or 0b1),
            defaultBits = ChangedFlagsUtil.updateChangedFlags(defaultBits),
        )
    }
}

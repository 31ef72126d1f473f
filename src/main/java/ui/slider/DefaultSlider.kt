/*
 * Renders the app's themed slider. It builds SliderColors from the current ThemedSurface component
 * theme and passes value, callbacks, range, steps and enabled straight to AppSlider, adding the
 * palette's track height.
 */
package ui.slider

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import theme.ThemedSurface

@Composable
internal fun slider(
    modifier: Modifier,
    value: Float,
    onValueChangeFinished: (() -> Unit)? = null,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    enabled: Boolean = true
) {
    val componentTheme = ThemedSurface.componentTheme
    // Both thumb slots get the brush returned by Brush.a for the theme's slider gradient colors.
    // All eight track and tick slots share the single sliderTrackColor, so active, inactive and
    // disabled tracks look alike. A new SliderColors is built on each call, and its equals
    // compares only thumb and track slots.
    val sliderColors = SliderColors(
        thumbColor = SliderBrushColor(brush = Brush.a(componentTheme.sliderGradient.colors)),
        disabledThumbColor = SliderBrushColor(brush = Brush.a(componentTheme.sliderGradient.colors)),
        activeTrackColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        inactiveTrackColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        disabledActiveTrackColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        disabledInactiveTrackColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        activeTickColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        inactiveTickColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        disabledActiveTickColor = SliderBrushColor(color = componentTheme.sliderTrackColor),
        disabledInactiveTickColor = SliderBrushColor(color = componentTheme.sliderTrackColor)
    )

    AppSlider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        colors = sliderColors,
        trackHeight = ThemedSurface.palette.sliderTrackHeight
    )
}

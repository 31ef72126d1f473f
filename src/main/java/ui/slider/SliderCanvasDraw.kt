/*
 * Paints a horizontal slider track into a DrawScope: a full inactive line, then an active line
 * over the filled part, then tick dots coloured by which side of the filled fraction they fall on.
 * Both ends are inset by thumbRadius so the thumb stays inside the canvas. In right-to-left layout
 * the ends swap, so fractions always count from the start edge. Colours are read from their State
 * holders on each draw. The order matters: the active line must come after the inactive one so it
 * paints over it.
 */
package ui.slider

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

internal class SliderCanvasDraw(
    val thumbRadius: Float,
    val inactiveTrackColor: State<SolidColor>,
    val trackStrokeWidth: Float,
    val fractionCoefficient: Float,
    val activeTrackColor: State<SolidColor>,
    val reverse: Boolean,
    val tickFractions: List<Float>,
    val inactiveTickColor: State<SolidColor>,
    val activeTickColor: State<SolidColor>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {

        val isRtl = drawScope.layoutDirection == LayoutDirection.Rtl
        val sliderLeft = Offset(thumbRadius, drawScope.center.y)
        val sliderRight = Offset(drawScope.size.width - thumbRadius, drawScope.center.y)
        // Example: a width of 200 and a thumbRadius of 10 give x values of 10 and 190; in Rtl the
        // start is 190 and the end is 10.
        val sliderStart = if (isRtl) sliderRight else sliderLeft
        val sliderEnd = if (isRtl) sliderLeft else sliderRight

        drawScope.drawLine(
            brush = inactiveTrackColor.value,
            start = sliderStart,
            end = sliderEnd,
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round
        )

        // A fraction of 0.25 gives 10 + 180 * 0.25 = 55 left to right, or 190 - 180 * 0.25 = 145
        // right to left.
        val sliderValueEnd = Offset(
            (sliderEnd.x - sliderStart.x) * fractionCoefficient + sliderStart.x,
            drawScope.center.y
        )
        val sliderValueStart = Offset(
            (sliderEnd.x - sliderStart.x) * 0f + sliderStart.x,
            drawScope.center.y
        )
        drawScope.drawLine(
            brush = activeTrackColor.value,
            start = sliderValueStart,
            end = sliderValueEnd,
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round
        )

        if (reverse) {
            tickFractions
                .groupBy {
                    // A true key marks ticks past the filled fraction or below zero, and these get
                    // the inactive colour; with a fraction of 0.5, ticks 0.75 and 1 are inactive
                    // while 0, 0.25 and 0.5 are active.
                    it > fractionCoefficient ||
                            it < 0f
                }
                .forEach {
                    drawScope.drawPoints(
                        points = it.value.map { fraction ->
                            Offset(
                                lerp(sliderStart, sliderEnd, fraction).x,
                                drawScope.center.y
                            )
                        },
                        pointMode = PointMode.Points,
                        brush = (if (it.key) inactiveTickColor else activeTickColor).value,
                        strokeWidth = trackStrokeWidth,
                        cap = StrokeCap.Round,
                        pathEffect = null,
                        alpha = 1f,
                        colorFilter = null,
                        blendMode = BlendMode.SrcOver
                    )
                }
        }
    }
}

/*
 * Draws a circular progress indicator: a full ring in trackColor, then one arc in color whose
 * start and sweep come from four animated values read at draw time.
 */
package ui.layout

import animation.TransitionAnimations
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.jvm.internal.Lambda

class ProgressIndicatorDraw(
    @JvmField val strokeWidth: Float,
    @JvmField val trackColor: Long,
    @JvmField val color: Long,
    @JvmField val stroke: Stroke,
    @JvmField val rotation: TransitionAnimations.Entry,
    @JvmField val endAngle: TransitionAnimations.Entry,
    @JvmField val startAngle: TransitionAnimations.Entry,
    @JvmField val startOffset: TransitionAnimations.Entry
) : Lambda<Unit>(1), Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        val stroke = this.stroke
        ProgressDrawing.drawIndicatorArc(drawScope, 0.0f, 360.0f, trackColor, stroke)
        // Each rotation unit turns 216 degrees, wrapped to one circle, so a value of 2 gives 432 %
        // 360 = 72.
        val rotationAngle = (rotation.valueState.value as Number).toFloat() * 216.0f % 360.0f
        val endValue = (endAngle.valueState.value as Number).toFloat()
        val sweep = Math.abs(endValue - (startAngle.valueState.value as Number).toFloat())
        // The -90 moves the start back by a quarter turn.
        val offset = (startOffset.valueState.value as Number).toFloat() + (rotationAngle + -90.0f)
        val start = (startAngle.valueState.value as Number).toFloat() + offset
        // With a non-butt cap the start moves by half the stroke width, in degrees.
        val capAdjustment = if (stroke.cap == StrokeCap.Butt) {
            0.0f
        } else {
            val radius = ProgressDrawing.indicatorDiameter / 2
            // strokeWidth over the radius is an angle in radians, and 57.29578 converts it to
            // degrees: width 4 on a diameter of 40 gives 4 / 20 = 0.2, then 11.46, halved to 5.73.
            strokeWidth / radius * 57.29578f / 2.0f
        }
        // The sweep is at least 0.1 degrees, so an arc still draws when the start and end angles
        // match.
        ProgressDrawing.drawIndicatorArc(drawScope, capAdjustment + start, Math.max(sweep, 0.1f), color, stroke)
    }
}

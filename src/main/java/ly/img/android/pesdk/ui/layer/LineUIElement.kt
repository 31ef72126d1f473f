package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max

import ly.img.android.pesdk.utils.n1_2
import ly.img.android.pesdk.utils.q0_2

import us.calrivo.R

import ut.d_2

import yr.b_2

class LineUIElement(
    val strokeColor: Int = ResourcesCompat.getColor(
        b_2.d(), R.color.imgly_sprite_handle_line_color,
        b_2.b().theme
    ),
    thickness: Float = 2f
) : d_2() {

    override fun e(): Int = strokeColor

    override fun i(): Float = super.i()
    /**
     * Simple enum to represent the direction in which the thickness of the LineUIElement extends.
     */
    enum class ThicknessDirection {
        TOP,
        CENTER,
        BOTTOM,
    }

    init {
        f().apply {
            this[0] = 0f
            this[1] = 0f
        }
        k = a * thickness

        b.apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = thickness * a
        }
    }

    /**
     * Will draw the line onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun o(canvas: Canvas) {

        b.apply {
            color = strokeColor
        }
        canvas.drawLine(0f, 0f, super.i(), 0f, b)
    }

    /**
     * Return the distance to the given point.
     *
     * Note: every point outside the line's horizontal range has a constant distance.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun t(vectorPos: q0_2): Float {
        val relVectorPosition = q0_2.a2.a()
        q0_2.c0(relVectorPosition, d())
        relVectorPosition.L(vectorPos.D(), vectorPos.E())

        // Lines shorter than 20 * a get extra reach at each end, so the hit range is at least 20 *
        // a wide. For a = 1 and a length of 12, the margin is 8 on each side.
        val edgeRange = max(a * 20 - super.i(), 0f)
        val x = relVectorPosition.D()

        val distanceToCenter =
            if (x in -edgeRange..super.i() + edgeRange) {
                val y = relVectorPosition.E()
                // Gives 0 inside the band from y = 0 to y = c(). Outside it, the result is the
                // distance to the nearer edge.
                max(abs(c() / 2 - y) - c() / 2, 0f)
            } else {
                // A point past the ends can never count as the closest hit.
                Float.MAX_VALUE
            }
        relVectorPosition.a()
        return distanceToCenter
    }

    /**
     * Set the state which direction the Element is pointing and the position relative to the source.
     *
     * @param subjectX The x position of the source point
     * @param subjectY The y position of the source point
     * @param focusX The x position of the position for the source positions relative point
     * @param focusY The y position of the position for the source positions relative point
     * @param type Defines the position offset relative to the given subjectY
     */
    fun setPoints(
        subjectX: Float,
        subjectY: Float,
        focusX: Float,
        focusY: Float,
        type: ThicknessDirection
    ) {
        r(subjectX)
        // The y offset and the vertical anchor must match the chosen thickness direction, so the
        // stroke extends up from, centers on, or extends down from subjectY.
        s(subjectY + when(type){
            ThicknessDirection.TOP -> 0f
            ThicknessDirection.CENTER -> c() / 2
            ThicknessDirection.BOTTOM -> c() })
        f()[1] = when(type){
            ThicknessDirection.TOP -> 0f
            ThicknessDirection.CENTER -> .5f
            ThicknessDirection.BOTTOM -> 1f }

        // The length is the distance from the subject point to the focus point.
        j = n1_2.c(subjectX, subjectY, focusX, focusY)
        // The angle is measured from the focus point to the subject point, so adding 180 makes the
        // line point from the subject toward the focus.
        x = 180f + Math.toDegrees(
            atan2(
                (subjectY - focusY).toDouble(),
                (subjectX - focusX).toDouble()
            )
        ).toFloat()
    }
}

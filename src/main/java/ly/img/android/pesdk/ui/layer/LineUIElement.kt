package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max

import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TransformedVector

import us.calrivo.R

import app.layer.touch.TouchableLayer

import ly.img.android.pesdk.utils.AppContext

class LineUIElement(
    val strokeColor: Int = ResourcesCompat.getColor(
        AppContext.resources, R.color.imgly_sprite_handle_line_color,
        AppContext.getContext().theme
    ),
    thickness: Float = 2f
) : TouchableLayer() {

    override val color: Int get() = strokeColor

    override fun getWidth(): Float = super.getWidth()
    /**
     * Simple enum to represent the direction in which the thickness of the LineUIElement extends.
     */
    enum class ThicknessDirection {
        TOP,
        CENTER,
        BOTTOM,
    }

    init {
        pivot.apply {
            this[0] = 0f
            this[1] = 0f
        }
        height = density * thickness

        paint.apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = thickness * density
        }
    }

    /**
     * Will draw the line onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun onDraw(canvas: Canvas) {

        paint.apply {
            color = strokeColor
        }
        canvas.drawLine(0f, 0f, super.getWidth(), 0f, paint)
    }

    /**
     * Return the distance to the given point.
     *
     * Note: every point outside the line's horizontal range has a constant distance.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun distanceTo(vectorPos: TransformedVector): Float {
        val relVectorPosition = TransformedVector.pool.acquire()
        relVectorPosition.setContext(getDrawMatrix())
        relVectorPosition.setDestinationPosition(vectorPos.sourceX, vectorPos.sourceY)

        // Lines shorter than 20 * a get extra reach at each end, so the hit range is at least 20 *
        // a wide. For a = 1 and a length of 12, the margin is 8 on each side.
        val edgeRange = max(density * 20 - super.getWidth(), 0f)
        val x = relVectorPosition.sourceX

        val distanceToCenter =
            if (x in -edgeRange..super.getWidth() + edgeRange) {
                val y = relVectorPosition.sourceY
                // Gives 0 inside the band from y = 0 to y = c(). Outside it, the result is the
                // distance to the nearer edge.
                max(abs(getHeight() / 2 - y) - getHeight() / 2, 0f)
            } else {
                // A point past the ends can never count as the closest hit.
                Float.MAX_VALUE
            }
        relVectorPosition.recycle2()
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
    fun setLine(
        subjectX: Float,
        subjectY: Float,
        focusX: Float,
        focusY: Float,
        type: ThicknessDirection
    ) {
        setPositionX(subjectX)
        // The vertical anchor must match the chosen thickness direction, so the
        // stroke extends up from, centers on, or extends down from subjectY.
        setPositionY(subjectY)
        pivot[1] = when(type){
            ThicknessDirection.TOP -> 0f
            ThicknessDirection.CENTER -> .5f
            ThicknessDirection.BOTTOM -> 1f }

        // The length is the distance from the subject point to the focus point.
        width = MathUtils.distance(subjectX, subjectY, focusX, focusY)
        // The angle is measured from the focus point to the subject point, so adding 180 makes the
        // line point from the subject toward the focus.
        rotation = 180f + Math.toDegrees(
            atan2(
                (subjectY - focusY).toDouble(),
                (subjectX - focusX).toDouble()
            )
        ).toFloat()
    }
}

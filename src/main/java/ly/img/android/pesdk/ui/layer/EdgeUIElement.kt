package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.res.ResourcesCompat

import ly.img.android.pesdk.utils.n1_2
import ly.img.android.pesdk.utils.q0_2

import us.calrivo.R

import ut.d_2

import yr.b_2

/**
 * A UI element that draws a corner shaped edge handle.
 *
 */
class EdgeUIElement(
    /**
     * This represents the current state of the [EdgeUIElement.type] type edge component.
     *
     */
    val type: Type
) : d_2() {

    val path = Path()

    init {
        A = true

        b.apply {
            color = handleColor
            style = Paint.Style.STROKE
            // The stroke is two units of a. Both arms of the corner in the path are 14 * a long.
            strokeWidth = a * 2f
        }

        path.apply {
            // The path is an L shape whose corner is at the origin. g() then rotates it by 0, 90,
            // 180 or 270 degrees for the other corners.
            moveTo(0f, a * 14f)
            lineTo(0f, 0f)
            lineTo(a * 14f, 0f)
        }
    }
    /**
     * Simple enum to represent the orientation of the EdgeUIElement.
     */
    enum class Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }



    override fun c(): Float = 14 * a
    override fun e(): Int = b.color

    /**
     * The rotation for the type is added to x.
     */
    override fun g(): Float = x + when (type) {
        Type.TOP_LEFT -> 0
        Type.TOP_RIGHT -> 90
        Type.BOTTOM_RIGHT -> 180
        Type.BOTTOM_LEFT -> 270
    }

    override fun i(): Float = 14f * a

    /**
     * Will draw the [path] onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun o(canvas: Canvas) {
        canvas.drawPath(path, b)
    }

    /**
     * Return the distance to the given point.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun t(vectorPos: q0_2): Float {
        val relVectorPosition = q0_2.a2.a()
        q0_2.c0(relVectorPosition, d())
        relVectorPosition.L(vectorPos.D(), vectorPos.E())
        val distanceToCenter = n1_2.c(
            0f, 0f,
            relVectorPosition.D(), relVectorPosition.E()
        )
        relVectorPosition.a()
        return distanceToCenter
    }

    companion object {
        val handleColor = ResourcesCompat.getColor(
            b_2.d(), R.color.imgly_sprite_handle_thumb_color,
            b_2.b().theme
        )
    }
}

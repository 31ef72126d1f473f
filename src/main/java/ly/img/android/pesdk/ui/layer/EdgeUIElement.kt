package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.res.ResourcesCompat

import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TransformedVector

import us.calrivo.R

import app.layer.touch.TouchableLayer

import ly.img.android.pesdk.utils.AppContext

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
) : TouchableLayer() {

    val path = Path()

    init {
        hitEnabled = true

        paint.apply {
            color = handleColor
            style = Paint.Style.STROKE
            // The stroke is two units of a. Both arms of the corner in the path are 14 * a long.
            strokeWidth = density * 2f
        }

        path.apply {
            // The path is an L shape whose corner is at the origin. g() then rotates it by 0, 90,
            // 180 or 270 degrees for the other corners.
            moveTo(0f, density * 14f)
            lineTo(0f, 0f)
            lineTo(density * 14f, 0f)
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



    override fun getHeight(): Float = 14 * density
    override val color: Int get() = paint.color

    /**
     * The rotation for the type is added to x.
     */
    override fun getRotation(): Float = rotation + when (type) {
        Type.TOP_LEFT -> 0
        Type.TOP_RIGHT -> 90
        Type.BOTTOM_RIGHT -> 180
        Type.BOTTOM_LEFT -> 270
    }

    override fun getWidth(): Float = 14f * density

    /**
     * Will draw the [path] onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    /**
     * Return the distance to the given point.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun distanceTo(vectorPos: TransformedVector): Float {
        val relVectorPosition = TransformedVector.pool.acquire()
        relVectorPosition.setContext(getDrawMatrix())
        relVectorPosition.setDestinationPosition(vectorPos.sourceX, vectorPos.sourceY)
        val distanceToCenter = MathUtils.distance(
            0f, 0f,
            relVectorPosition.sourceX, relVectorPosition.sourceY
        )
        relVectorPosition.recycle2()
        return distanceToCenter
    }

    companion object {
        val handleColor = ResourcesCompat.getColor(
            AppContext.resources, R.color.imgly_sprite_handle_thumb_color,
            AppContext.getContext().theme
        )
    }
}

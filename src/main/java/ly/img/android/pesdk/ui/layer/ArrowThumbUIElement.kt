package ly.img.android.pesdk.ui.layer

import android.graphics.Bitmap
import android.graphics.Canvas

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TransformedVector

import us.calrivo.R

import app.layer.touch.TouchableLayer

import ly.img.android.pesdk.utils.AppContext

/**
 * A UI element that draws the text design padding thumb bitmap.
 *
 */
class ArrowThumbUIElement(type: THUMB_ALIGNMENT) : TouchableLayer() {
    /**
     * The location where the arrow is placed
     *
     * @see THUMB_ALIGNMENT.CENTER Place in the Center
     * @see THUMB_ALIGNMENT.BOTTOM Place at the bottom
     */
    enum class THUMB_ALIGNMENT {
        CENTER,
        BOTTOM
    }

    /**
     * The bitmap which will be displayed as thumb
     */
    val paddingThumpBitmap: Bitmap = ResourcesCompat.getDrawable(AppContext.resources, R.drawable.imgly_icon_text_design_padding_thumb, null)!!.toBitmap()

    init {

        when (type) {
            // In the center
            THUMB_ALIGNMENT.CENTER -> {
                // These are relative anchor coordinates, as fractions of the element size: 0.5,
                // 0.5 is the center, and 0.5, 1 is the bottom middle.
                pivot[0] = .5f
                pivot[1] = .5f
            }
            // Horizontally centered, at the bottom
            THUMB_ALIGNMENT.BOTTOM -> {
                pivot[0] = .5f
                pivot[1] = 1f
            }
        }

        // The element size is taken straight from the bitmap's pixel size.
        width = paddingThumpBitmap.width.toFloat()
        height = paddingThumpBitmap.height.toFloat()
        hitEnabled = true
    }

    override val color: Int get() = -1

    /**
     * Will draw the [paddingThumpBitmap] onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun onDraw(canvas: Canvas) {
        val bitmap: Bitmap = paddingThumpBitmap
        // The bitmap is drawn at its own size, starting at the element origin.
        val drawSource = MultiRect.obtainWithBoundsInt(0, 0, bitmap.width, bitmap.height)
        canvas.drawBitmap(bitmap, null, drawSource, paint)
        drawSource.recycle()
    }

    /**
     * Return the distance to the given point.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun distanceTo(vectorPos: TransformedVector): Float {
        // The pooled vector is filled from d() and then set through L() with the touch point. The
        // distance is its length from the origin. a() is then called on the vector after the value
        // has been read.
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
}

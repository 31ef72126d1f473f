package ly.img.android.pesdk.ui.layer

import android.graphics.Bitmap
import android.graphics.Canvas

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.utils.f_2
import ly.img.android.pesdk.utils.n1_2
import ly.img.android.pesdk.utils.q0_2

import us.calrivo.R

import ut.d_2

import yr.b_2

/**
 * A UI element that draws the text design padding thumb bitmap.
 *
 */
class ArrowThumbUIElement(type: THUMB_ALIGNMENT) : d_2() {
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
    val paddingThumpBitmap: Bitmap = f_2.b(b_2.d(), R.drawable.imgly_icon_text_design_padding_thumb)

    init {

        when (type) {
            // In the center
            THUMB_ALIGNMENT.CENTER -> {
                // These are relative anchor coordinates, as fractions of the element size: 0.5,
                // 0.5 is the center, and 0.5, 1 is the bottom middle.
                l[0] = .5f
                l[1] = .5f
            }
            // Horizontally centered, at the bottom
            THUMB_ALIGNMENT.BOTTOM -> {
                l[0] = .5f
                l[1] = 1f
            }
        }

        // The element size is taken straight from the bitmap's pixel size.
        j = paddingThumpBitmap.width.toFloat()
        k = paddingThumpBitmap.height.toFloat()
        A = true
    }

    override fun e(): Int = -1

    /**
     * Will draw the [paddingThumpBitmap] onto the [android.graphics.Canvas]
     *
     * @param canvas The canvas to draw into
     */
    override fun o(canvas: Canvas) {
        val bitmap: Bitmap = paddingThumpBitmap
        // The bitmap is drawn at its own size, starting at the element origin.
        val drawSource = MultiRect.obtain(0, 0, bitmap.width, bitmap.height)
        canvas.drawBitmap(bitmap, null, drawSource, b)
        drawSource.a()
    }

    /**
     * Return the distance to the given point.
     *
     * @param vectorPos The point to check
     * @return The distance to the given point
     */
    override fun t(vectorPos: q0_2): Float {
        // The pooled vector is filled from d() and then set through L() with the touch point. The
        // distance is its length from the origin. a() is then called on the vector after the value
        // has been read.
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
}

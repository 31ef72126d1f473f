/*
 * Draws a TextLayout onto a canvas, working in a space where the layout is 1000 units wide and
 * scaling that to the view width. The scale property derives the width-to-height ratio from row
 * heights, spacing and vertical insets. drawLayout uses that ratio to size the style decoration,
 * then paints each row at its inset and stacked offset. A layout must be assigned before either is
 * used, or they throw. With forceVisible, everything is drawn white and then cut out of a solid
 * fill of the requested color.
 */
package app.editor.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import app.pool.TransformMatrix
import app.obvilix.SizeValue
import app.obvilix.TextLayout
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderSession
import text.layout.ImageBlock

class LayoutRenderer(val stateHandler: StateHandler) {
    /**
     * Created on first use by PaintFactory and reused across draws; in the code here only the
     * forceVisible cut-out pass draws with it.
     */
    val paint by lazy(PaintFactory)
    var layout: TextLayout? = null
    /**
     * Width-to-height ratio of the rendered layout: 1000 divided by the total height in 1000-unit
     * space, counting the spacing once between each pair of rows, every row height, and the top
     * and bottom insets.
     */
    val scale: Float
        get() {
            val layout = layout ?: throw RuntimeException("generate layout first")
            val contentHeight = (layout.rows.size - 1) *
                    layout.spacing * 1000f +
                    layout.rows.fold(0f) { sum, row -> sum + row.size.height }
            val relativeInsets = layout.relativeInsets
            val insets = RectF(
                relativeInsets.left * 1000f,
                relativeInsets.top * 1000f,
                relativeInsets.right * 1000f,
                relativeInsets.bottom * 1000f
            )
            // Example: two rows of height 200, spacing 0.05 and insets of 0.1 top and bottom give
            // 50 + 400 + 200 = 650, so the scale is about 1.54.
            return 1000f / (insets.top + insets.bottom + contentHeight)
        }
    var sessionId = 0L
    fun drawLayout(
        canvas: Canvas,
        viewWidth: Float,
        color: Int,
        forceVisible: Boolean
    ) {
        val scaleX = viewWidth / 1000
        val scale = scale

        val layout = layout ?: throw RuntimeException("generate layout first")
        val bitmapWidth = Math.round(viewWidth).toFloat()
        // The height follows from the ratio; for example, a 540-pixel view at scale 1.54 gives
        // about 351.
        val bitmapHeight = Math.round(bitmapWidth / scale).toFloat()
        val rect = MultiRect.obtain()
        val insets = layout.relativeInsets
        rect.top = insets.top
        rect.left = insets.left
        rect.bottom = insets.bottom
        rect.right = insets.right
        // The relative insets are multiplied by 1000 into layout units; rows start at this rect's
        // left and top.
        rect.scale(1000f)
        val absSpacing = layout.spacing * 1000f
        var posY = rect.top
        canvas.save()
        try {
            // The decoration is drawn in pixel coordinates, before the canvas is scaled into
            // 1000-unit space.
            layout.style?.decorate(
                canvas,
                SizeValue(bitmapWidth, bitmapHeight),
                layout.relativeInsets,
                if (forceVisible) Color.WHITE else color,
                RenderSession(sessionId),
            )

            canvas.scale(scaleX, scaleX)
            val matrix = TransformMatrix.obtain()
            for (block in layout.rows) {
                // The per-row save keeps this row's translate and skew from carrying over, so the
                // next row starts from the shared scale only.
                canvas.save()
                matrix.reset()
                matrix.postTranslate(rect.left, posY)
                matrix.postSkew(0f, block.skew)
                canvas.concat(matrix)
                // forceVisible swaps the color for white in the attributes and the image tint, so
                // the cut-out pass below can remove the content.
                block.attributes.lineIndex = if (forceVisible) Color.WHITE else color
                block.attributes.blockIndex = if (forceVisible) Color.WHITE else color
                (block as? ImageBlock)?.let {
                    it.tint = if (forceVisible) Color.WHITE else color
                    it.forceVisible = forceVisible
                }
                block.drawImage(canvas)
                block.drawBackground(canvas)
                block.draw(canvas)
                canvas.restore()
                // Advances by the row height plus the spacing, matching the sum the scale getter
                // uses.
                posY += block.size.height + absSpacing
            }
            matrix.recycle()
        } finally {
            // Restoring in finally undoes the scale even if a row throws, so the cut-out below
            // draws in pixel coordinates.
            canvas.restore()
        }
        if (forceVisible) {
            val preRotateRect = MultiRect.obtainWithBounds(
                -1f,
                -1f,
                bitmapWidth + 1f,
                bitmapHeight + 1f
            )
            // SRC_OUT keeps the color only where nothing was drawn and clears the drawn pixels, so
            // the white content becomes a hole; the rectangle overshoots each edge by one pixel.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            paint.color = color
            canvas.drawRect(preRotateRect, paint)
            preRotateRect.recycle()
        }
    }

    private companion object PaintFactory : () -> Paint {
        override fun invoke() = Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }
}

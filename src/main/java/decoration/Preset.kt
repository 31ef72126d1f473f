package decoration

import android.graphics.Canvas
import android.graphics.Paint
import app.obvilix.SizeValue
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import render.RenderSession

/**
 * The backgrounds a text design can draw around its rows, in the inset margin: a frame, corner
 * brackets, or a line above and below the rows. Lines are [STROKE_RATIO] of the design's width
 * thick and sit halfway into the margin.
 */
enum class Preset : LayoutDecorator {
    FRAME {
        override fun draw(canvas: Canvas, box: MultiRect, paint: Paint) {
            canvas.drawRect(box, paint)
        }
    },
    CORNERS {
        override fun draw(canvas: Canvas, box: MultiRect, paint: Paint) {
            val arm = minOf(box.width(), box.height()) * CORNER_RATIO
            for ((x, dx) in listOf(box.left to arm, box.right to -arm)) {
                for ((y, dy) in listOf(box.top to arm, box.bottom to -arm)) {
                    canvas.drawLine(x, y, x + dx, y, paint)
                    canvas.drawLine(x, y, x, y + dy, paint)
                }
            }
        }
    },
    LINES {
        override fun draw(canvas: Canvas, box: MultiRect, paint: Paint) {
            canvas.drawLine(box.left, box.top, box.right, box.top, paint)
            canvas.drawLine(box.left, box.bottom, box.right, box.bottom, paint)
        }
    };

    /** Draws this background along [box] with [paint]. */
    protected abstract fun draw(canvas: Canvas, box: MultiRect, paint: Paint)

    override fun decorate(canvas: Canvas, size: SizeValue, relativeInsets: MultiRect, color: Int, session: RenderSession) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.color = color
            strokeWidth = size.width * STROKE_RATIO
        }
        // The insets are fractions of the width on every side.
        val box = MultiRect.obtain(
            relativeInsets.left * size.width / 2f,
            relativeInsets.top * size.width / 2f,
            size.width - relativeInsets.right * size.width / 2f,
            size.height - relativeInsets.bottom * size.width / 2f
        )
        draw(canvas, box, paint)
        box.recycle()
    }

    companion object {
        const val STROKE_RATIO = 0.01f
        const val CORNER_RATIO = 0.2f

        /** All backgrounds, to draw one of at random. */
        @JvmField
        val ALL: List<Preset> = values().toList()
    }
}

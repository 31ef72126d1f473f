/*
 * Draws a preview stroke of the current brush settings on top of a RecyclerView. The setters only
 * store size, hardness and color. updateBrushPreview turns them into a Brush, builds a fixed
 * four-point Painting from it and wraps that chunk in a PathPainter over the inset rect that
 * onSizeChanged computes. onDraw then walks the painter's path and stamps the brush bitmap along
 * it, while the hardware layer paint recolors the whole view. A size change rebuilds the preview,
 * but after a setter updateBrushPreview must be called for the change to show.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import brush.PathPainter
import kotlin.math.ceil
import kotlin.math.max
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import ly.img.android.pesdk.utils.RectTransform
import app.pool.RectPool

open class BrushToolPreviewView(context: Context, set: AttributeSet?) : RecyclerView(context, set, 0) {
    init {
        // RecyclerView skips onDraw by default; without this the stroke would never be stamped.
        setWillNotDraw(false)
    }

    var relativeContext: RectTransform? = null
        private set
    private var size = 0.05000000074505806
    private var color = -1
    private var hardness = 1.0f
    private val painting = Painting()
    private var painter: PathPainter? = null

    fun setColor(color: Int) {
        this.color = color
    }

    fun setHardness(hardness: Float) {
        this.hardness = hardness
    }

    fun setSize(size: Double) {
        this.size = size
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until updateBrushPreview has created a painter. Locking on it keeps
        // prepare, the path walk and the reset of the path measure together as one step.
        painter?.also { painter ->
            synchronized(painter) {
                painter.prepare()
                val pathMeasure = painter.pathMeasure
                val length = pathMeasure.length
                val rectTransform = painter.relativeContext
                    ?: throw RuntimeException("call setChunk(...) before use")

                val brushStamp = painter.stamp
                    ?: throw RuntimeException("call setChunk(...) before use")
                val paintChunk = painter.chunk
                    ?: throw RuntimeException("call setChunk(...) before use")
                // Step between stamps in pixels: spacing is relative to the shorter side and
                // floored at one pixel, so a zero spacing cannot stall the loop. Example: spacing
                // 0.05 with minSide 400 gives 20 px, and spacing 0.001 gives max(0.001, 0.0025) ×
                // 400 = 1 px.
                val blend = max(paintChunk.brush.spacing, 1.0 / rectTransform.minSide) *
                    rectTransform.minSide

                var drawPos = 0f
                while (drawPos < length) {
                    var pointXY = painter.position
                    val tan = painter.tangent
                    pathMeasure.getPosTan(drawPos, pointXY, tan)
                    pointXY = painter.position
                    painter.position = pointXY

                    // Maps the path point into 0..1 coordinates of the painter's rect, then into
                    // the stamp's bitmap rect, shifted back by the stamp's offsets.
                    var relativeX =
                        ((pointXY[0] - rectTransform.left) / rectTransform.width).toDouble()
                    var relativeY =
                        ((pointXY[1] - rectTransform.top) / rectTransform.height).toDouble()
                    canvas?.drawBitmap(
                        brushStamp.bitmap.value,
                        (relativeX * brushStamp.bitmapTransform.width + brushStamp.bitmapTransform.left - brushStamp.offsetX).toFloat(),
                        (relativeY * brushStamp.bitmapTransform.height + brushStamp.bitmapTransform.top - brushStamp.offsetY).toFloat(),
                        brushStamp.paint
                    )
                    drawPos += blend.toFloat()
                }
                pathMeasure.setPath(null, false)
            }
        }
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset of 10 dp plus size, rounded up, so stamps near the path ends stay inside the view.
        // Example: density 2 and size 0.05 give ceil(20.05) = 21 px on each side.
        val margin = ceil(size + resources.displayMetrics.density * 10.0f).toInt()
        relativeContext = RectTransform(RectPool.obtain(
            margin,
            margin,
            w - margin,
            h - margin
        ))
        updateBrushPreview()
    }

    /**
     * Rebuilds the preview from scratch: the old chunks are dropped so only one stroke exists, and
     * a new painter replaces the previous one. The painter takes relativeContext as it is now,
     * which is null until the first onSizeChanged.
     */
    fun updateBrushPreview() {
        val brush = Brush(
            size,
            hardness.toDouble(),
            color
        )
        painting.chunks.clear()

        val chunk = painting.startPaintChunk(brush)
        // Four points in 0..1 coordinates forming a zigzag across the full width.
        painting.addPoint(0.0f, 0.0f)
        painting.addPoint(0.25f, 1.0f)
        painting.addPoint(0.5f, 0.0f)
        painting.addPoint(1.0f, 1.0f)
        painting.finishChunk()

        painter = PathPainter(chunk, relativeContext)
        val brushColor = painter?.chunk?.brush?.mode ?: Color.WHITE
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Each color channel is set to the constant R, G or B of brushColor while alpha passes
        // through, so every visible pixel takes that one color, shaped only by the stamp's alpha.
        val colorMatrix = floatArrayOf(
            0.0f, 0.0f, 0.0f, 0.0f, Color.red(brushColor).toFloat(),
            0.0f, 0.0f, 0.0f, 0.0f, Color.green(brushColor).toFloat(),
            0.0f, 0.0f, 0.0f, 0.0f, Color.blue(brushColor).toFloat(),
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        )
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        paint.alpha = Color.alpha(brushColor)
        // The layer paint applies when the layer is composited, so the filter and alpha cover
        // everything the view draws.
        setLayerType(LAYER_TYPE_HARDWARE, paint)
    }
}

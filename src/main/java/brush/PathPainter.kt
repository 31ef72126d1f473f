// Written from its callers in this tree (the brush preview and the brush layer); the editor SDK's class
// is not part of it.
package brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.Shader
import kotlin.math.ceil
import kotlin.math.max
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.utils.RectTransform

/**
 * Paints one stroke ([chunk]) onto a Canvas by stamping its brush along the path through the
 * chunk's points. The points are relative (0..1) to [relativeContext], the pixel rect the stroke is
 * drawn into; the brush width is relative to that rect's shorter side.
 *
 * [prepare] builds the path into [pathMeasure]; [position] and [tangent] take the point and
 * direction read from it while stamping. Callers that share a painter lock on it.
 */
class PathPainter(val chunk: PaintChunk?, val relativeContext: RectTransform?) {

    val pathMeasure = PathMeasure()

    var position = FloatArray(2)

    val tangent = FloatArray(2)

    /** The stamp of the chunk's brush at the size of [relativeContext]; null without both. */
    val stamp: BrushStamp? =
        if (chunk != null && relativeContext != null) BrushStamp(chunk.brush, relativeContext) else null

    /** Builds the path through the chunk's points, in the pixels of [relativeContext]. */
    fun prepare() {
        val path = Path()
        val context = relativeContext
        val points = chunk?.points
        if (context != null && points != null) {
            val count = points.size / 2
            for (i in 0 until count) {
                val x = (points.data[i * 2] * context.width + context.left).toFloat()
                val y = (points.data[i * 2 + 1] * context.height + context.top).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            // A single point still gets a stamp: a path of zero length is given a tiny step.
            if (count == 1) {
                path.lineTo(
                    (points.data[0] * context.width + context.left).toFloat() + 0.01f,
                    (points.data[1] * context.height + context.top).toFloat()
                )
            }
        }
        pathMeasure.setPath(path, false)
    }

    /**
     * Stamps the brush along the stroke onto [canvas], one stamp per brush spacing (at least one
     * pixel apart).
     */
    @Synchronized
    fun draw(canvas: Canvas) {
        val context = relativeContext ?: return
        val brushStamp = stamp ?: return
        val paintChunk = chunk ?: return
        prepare()
        val length = pathMeasure.length
        val step = (max(paintChunk.brush.spacing, 1.0 / context.minSide) * context.minSide).toFloat()
        var distance = 0f
        while (distance <= length) {
            pathMeasure.getPosTan(distance, position, tangent)
            canvas.drawBitmap(
                brushStamp.bitmap.value,
                position[0] - brushStamp.offsetX,
                position[1] - brushStamp.offsetY,
                brushStamp.paint
            )
            distance += step
        }
        pathMeasure.setPath(null, false)
    }

    /**
     * The picture stamped along a stroke: a disc of the brush width, opaque in its hard core
     * ([Brush.hardness] of the radius) and fading out towards the edge, drawn in the brush colour
     * ([Brush.mode]) through [paint]. [bitmapTransform] is the rect relative points are mapped into;
     * [offsetX]/[offsetY] move a stamp from its centre to its top left corner.
     */
    class BrushStamp(brush: Brush, val bitmapTransform: RectTransform) {
        private val diameter: Int = max(1, ceil(brush.width * bitmapTransform.minSide).toInt())

        val offsetX: Float = diameter / 2f

        val offsetY: Float = diameter / 2f

        val bitmap: Lazy<Bitmap> = lazy {
            Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ALPHA_8).also { stampBitmap ->
                val radius = diameter / 2f
                val core = brush.hardness.toFloat().coerceIn(0f, 0.999f)
                val shader = RadialGradient(
                    radius, radius, radius,
                    intArrayOf(Color.BLACK, Color.BLACK, Color.TRANSPARENT),
                    floatArrayOf(0f, core, 1f),
                    Shader.TileMode.CLAMP
                )
                Canvas(stampBitmap).drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
            }
        }

        /** An alpha-only stamp is drawn in the paint's colour. */
        val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            color = brush.mode
        }
    }
}

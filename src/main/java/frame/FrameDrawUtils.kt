package frame

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.min
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.frame.FrameImageGroup
import ly.img.android.pesdk.backend.frame.FrameLayoutMode
import ly.img.android.pesdk.backend.frame.FrameTileMode
import ly.img.android.pesdk.backend.model.config.FrameAsset

/**
 * Draws a patch frame ([CustomPatchFrameAsset]) along the inside of a rectangle: four edges as thick
 * as [draw]'s width says, each made of its start and end caps (kept in proportion, at the corners)
 * and its middle image (stretched or repeated along the rest of the edge). Horizontal images lie
 * along the top and bottom; the side images are drawn upright, their height along the edge.
 */
object FrameDrawUtils {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Draws [asset] into [canvas] around [destination]; the canvas shows the area [canvasRect] (both
     * in the same pixels). [relativeWidth] is the thickness of the frame relative to the shorter side
     * of [destination] (0.1 = a tenth). A frame without images draws nothing.
     */
    @JvmStatic
    fun draw(asset: FrameAsset, canvas: Canvas, destination: Rect, canvasRect: RectF, relativeWidth: Float) {
        val patch = asset.patch ?: return
        val thickness = min(destination.width(), destination.height()) * relativeWidth
        if (thickness <= 0f) return
        canvas.save()
        try {
            canvas.translate(-canvasRect.left, -canvasRect.top)
            val bounds = RectF(destination)
            val horizontalInside = patch.layoutMode == FrameLayoutMode.HorizontalInside
            // The edges that run the full length are drawn first; the others fit between them.
            val topRect = RectF(bounds.left, bounds.top, bounds.right, bounds.top + thickness)
            val bottomRect = RectF(bounds.left, bounds.bottom - thickness, bounds.right, bounds.bottom)
            val leftRect = RectF(bounds.left, bounds.top, bounds.left + thickness, bounds.bottom)
            val rightRect = RectF(bounds.right - thickness, bounds.top, bounds.right, bounds.bottom)
            if (horizontalInside) {
                leftRect.top = topRect.bottom
                leftRect.bottom = bottomRect.top
                rightRect.top = topRect.bottom
                rightRect.bottom = bottomRect.top
            } else {
                topRect.left = leftRect.right
                topRect.right = rightRect.left
                bottomRect.left = leftRect.right
                bottomRect.right = rightRect.left
            }
            drawEdge(canvas, patch.top, topRect, horizontal = true)
            drawEdge(canvas, patch.bottom, bottomRect, horizontal = true)
            drawEdge(canvas, patch.left, leftRect, horizontal = false)
            drawEdge(canvas, patch.right, rightRect, horizontal = false)
        } finally {
            canvas.restore()
        }
    }

    /** Draws one edge into [area]: caps at both ends, the middle image between them. */
    private fun drawEdge(canvas: Canvas, group: FrameImageGroup, area: RectF, horizontal: Boolean) {
        if (area.width() <= 0f || area.height() <= 0f) return
        val thickness = if (horizontal) area.height() else area.width()
        val length = if (horizontal) area.width() else area.height()
        val start = group.startImage?.getBitmap()
        val end = group.endImage?.getBitmap()
        val startLength = start?.let { capLength(it, thickness, horizontal) } ?: 0f
        val endLength = end?.let { capLength(it, thickness, horizontal) } ?: 0f
        if (start != null) drawImage(canvas, start, part(area, horizontal, 0f, startLength))
        if (end != null) drawImage(canvas, end, part(area, horizontal, length - endLength, length))
        val middle = group.midImage.getBitmap() ?: return
        val middleArea = part(area, horizontal, startLength, length - endLength)
        if (middleArea.width() <= 0f || middleArea.height() <= 0f) return
        when (group.midTileMode) {
            FrameTileMode.Stretch -> drawImage(canvas, middle, middleArea)
            FrameTileMode.Repeat -> repeatImage(canvas, middle, middleArea, thickness, horizontal)
        }
    }

    /** Length along the edge of a cap image drawn [thickness] thick, in proportion. */
    private fun capLength(image: Bitmap, thickness: Float, horizontal: Boolean): Float =
        if (horizontal) image.width * thickness / image.height else image.height * thickness / image.width

    /** The piece of [area] from [from] to [to] along the edge. */
    private fun part(area: RectF, horizontal: Boolean, from: Float, to: Float): RectF =
        if (horizontal) {
            RectF(area.left + from, area.top, area.left + to, area.bottom)
        } else {
            RectF(area.left, area.top + from, area.right, area.top + to)
        }

    private fun drawImage(canvas: Canvas, image: Bitmap, target: RectF) {
        canvas.drawBitmap(image, null, target, paint)
    }

    /** Fills [target] with [image] repeated along the edge, each copy [thickness] thick. */
    private fun repeatImage(canvas: Canvas, image: Bitmap, target: RectF, thickness: Float, horizontal: Boolean) {
        val scale = if (horizontal) thickness / image.height else thickness / image.width
        val shader = BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        shader.setLocalMatrix(Matrix().apply {
            setScale(scale, scale)
            postTranslate(target.left, target.top)
        })
        val tilePaint = Paint(paint).apply { this.shader = shader }
        canvas.drawRect(target, tilePaint)
    }
}

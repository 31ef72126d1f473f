/*
 * Draws a row of thumbnail bitmaps clipped to a rounded rectangle, with weighted slots narrowed or
 * widened in place. setThumbsMeta sizes the thumbs so the weighted row fills the width inside the
 * padding, resets the stub slots and records width factors; it defers through MetaLayoutListener
 * until the view is laid out. setIndexedThumbBitmap then fills single slots with bitmaps scaled to
 * that size. clipPath is rebuilt on size and corner-radius changes and applied in onDraw.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.core.view.ViewCompat
import com.fenriro.sdk.ve.thumbs.b_2
import kotlin.math.roundToInt

class ThumbnailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {
    fun setThumbsMeta(meta: b_2.a_2) {
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            // Fit all thumbs, scaled by their width factors, into the view width
            meta.c.sumOf { it.f }.let { summ ->
                val count = meta.b - meta.c.size + summ
                // Example: meta.b = 8 and two meta.c entries with f 0.5 give count 7, so 720 px
                // inside the padding yields thumbWidth 103.
                thumbHeight = height
                // Divides the width inside the padding by that fractional count so the weighted
                // thumbs fill it exactly.
                thumbWidth = ((width - paddingLeft - paddingRight) / count).roundToInt()
            }
            // Recycles the bitmaps stored by earlier setIndexedThumbBitmap calls; the shared stub
            // is skipped by identity.
            thumbBitmaps.forEach {
                if (it !== stubBitmap) {
                    it.recycle()
                }
            }
            thumbBitmaps.clear()
            (0 until meta.b).forEach { _ -> thumbBitmaps.add(stubBitmap) }
            thumbWeights.clear()
            var framesCount = 0
            meta.c.forEach { thumbData ->
                framesCount += thumbData.d
                thumbWeights.put(framesCount - 1, thumbData.f)
            }
            invalidate()
        } else {
            // MetaLayoutListener repeats these steps after the next layout, dividing the full
            // width rather than the width inside the padding.
            addOnLayoutChangeListener(MetaLayoutListener(meta, this))
        }
    }


    var thumbWidth: Int = 1
    var thumbHeight: Int = 1
    val thumbRect = Rect()
    val thumbBitmaps: MutableList<Bitmap> = ArrayList()
    val thumbPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    val thumbWeights = SparseArray<Double>()
    val stubBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * Rebuilds clipPath from the current size; before the first layout that size is 0 x 0, and
     * onSizeChanged rebuilds the path later.
     */
    var cornerRadius: Float = 0f
        set(value) {
            field = value
            clipPath.reset()
            clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), value, value, Path.Direction.CW)
            invalidate()
        }

    var clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        var weightOffset = 0
        var offset: Int
        var drawSize: Int
        thumbBitmaps.forEachIndexed { index, bitmap ->
            offset = paddingLeft + thumbWidth * index - weightOffset
            // Slots without a weight use 1.0. Each weighted slot shifts all later slots by the
            // difference from thumbWidth, so the row stays contiguous.
            drawSize = (thumbWidth * (thumbWeights[index] ?: 1.0)).roundToInt()
            weightOffset += thumbWidth - drawSize
            // Slots lying entirely outside 0..width are skipped.
            if ((offset + drawSize) > 0 && offset < width) {
                thumbRect.set(offset, 0, offset + drawSize, thumbHeight)
                // A null source rect draws the whole bitmap stretched into thumbRect.
                canvas.drawBitmap(bitmap, null, thumbRect, thumbPaint)
            }
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        clipPath.reset()
        // Built here and whenever cornerRadius changes.
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * Scales the bitmap with ThumbnailUtils.extractThumbnail to the current thumbWidth x
     * thumbHeight, so setThumbsMeta must already have sized the thumbs and created the slot; null
     * stores the stub. Before layout, the work waits for the next layout.
     */
    fun setIndexedThumbBitmap(indexedImage: IndexedValue<Bitmap?>) {
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            thumbBitmaps[indexedImage.index] =
                indexedImage.value?.let { bitmap -> ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight) }
                    ?: stubBitmap
            invalidate()
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    thumbBitmaps[indexedImage.index] =
                        indexedImage.value?.let { bitmap -> ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight) }
                            ?: stubBitmap
                    invalidate()
                }
            })
        }
    }
}

/*
 * Draws a horizontal strip of thumbnail bitmaps with a draggable pointer, and turns the pointer
 * position into a time reported through ActionCallback. setThumbsMeta fills thumbBitmaps with one
 * stub per slot and records width factors in thumbWeights. setIndexedThumbBitmap later replaces
 * single slots. onDraw lays the slots out left to right and center-crops each bitmap to its
 * rectangle. Both setters wait for the next layout when the view is not laid out or a layout is
 * pending.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withTranslation
import androidx.core.view.ViewCompat
import com.fenriro.sdk.ve.thumbs.b_2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import us.calrivo.R

class ThumbnailPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * onTouchEvent supplies the picked time, and onSizeChanged supplies the number of thumbs
     * needed to cover the width.
     */
    interface ActionCallback {
        fun onPositionChanged(timeMs: Long)
        fun onThumbsCountChanged(count: Int)
    }

    var thumbTop = 0
    var thumbWidth: Int = 0
    val thumbHeight: Int
    var thumbsMeta: b_2.a_2? = null
    var scrollOffset: Float = 0f
    var maxScrollOffset: Float = 0f
    var viewWidth: Float = 0f
    var pointerHalfWidth: Float = 0f
    val pointerDrawable: Drawable
    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    val thumbBitmaps: MutableList<Bitmap> = ArrayList()
    var thumbWeights: SparseArray<Double> = SparseArray()
    val dstRect = Rect()
    val srcRect = Rect()
    /**
     * Shared placeholder for empty slots; it is compared by identity, so it is never recycled with
     * the real bitmaps.
     */
    val stubBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    var actionCallback: ActionCallback? = null

    init {
        // Attribute index 0 gives the thumb height and index 1 the pointer drawable, each with a
        // resource fallback; the TypedArray is recycled once both are read.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailPickerView)
        thumbHeight = attributes.getDimensionPixelSize(
            0,
            context.resources.getDimensionPixelSize(R.dimen.thumbnail_picker_image_height)
        )
        pointerDrawable = attributes.getDrawable(1)
            ?: resources.getDrawable(R.drawable.ic_thumbnail_picker_pointer, context.theme)
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        var weightOffset = 0
        var offset: Int
        var drawSize: Int
        thumbBitmaps.forEachIndexed { index, bitmap ->
            offset = thumbWidth * index - weightOffset
            // weightOffset accumulates how much narrower earlier weighted thumbs were drawn,
            // pulling later ones left. Example: thumbWidth 100 and weight 0.5 at index 3 draw that
            // thumb at 300..350; weightOffset becomes 50, so index 4 starts at 400 - 50 = 350.
            drawSize = (thumbWidth * (thumbWeights[index] ?: 1.0)).roundToInt()
            weightOffset += thumbWidth - drawSize
            if ((offset + drawSize) > 0 && offset < viewWidth) {
                dstRect.set(offset, thumbTop, offset + drawSize, thumbTop + thumbHeight)
                // Crop the bitmap around its center to the aspect ratio of the destination rect
                val srcHeight = bitmap.height.toDouble()
                val srcWidth = bitmap.width.toDouble()
                val dstHeight = dstRect.height().toDouble()
                val dstWidth = dstRect.width().toDouble()
                // At most one of the two excesses is positive, and the other is clamped to 0
                // below. Example: a 100x100 bitmap into a 50x100 rect gives scaledWidthToCrop 50
                // and cropWidth 100 * (50 / 100) / 2 = 25, so srcRect is 25,0,75,100, matching the
                // rect's 1:2 shape.
                val scaledHeightToCrop = (srcHeight * dstWidth / srcWidth) - dstHeight
                val scaledWidthToCrop = (srcWidth * dstHeight / srcHeight) - dstWidth
                val cropHeight = ((srcHeight * (scaledHeightToCrop / (srcHeight * dstWidth / srcWidth))) / 2).coerceAtLeast(0.0)
                val cropWidth = ((srcWidth * (scaledWidthToCrop / (srcWidth * dstHeight / srcHeight))) / 2).coerceAtLeast(0.0)
                srcRect.set((cropWidth).toInt(), cropHeight.toInt(), (srcWidth - cropWidth).toInt(), (srcHeight - cropHeight).toInt())
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
            }
        }
        if (isEnabled) {
            canvas.withTranslation(scrollOffset) {
                pointerDrawable.draw(this)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The thumb width follows from the height alone; for example, h = 160 gives 90.
        thumbWidth = (h / 1.77777778f).roundToInt()
        // A drawable without an intrinsic width (-1) gets thumbWidth; the pointer spans the view
        // height.
        pointerDrawable.setBounds(
            0,
            0,
            if (pointerDrawable.intrinsicWidth == -1) thumbWidth else pointerDrawable.intrinsicWidth,
            height
        )
        // Keeps the whole pointer inside the view at the right end.
        maxScrollOffset = (w - pointerDrawable.bounds.width()).toFloat()
        viewWidth = w.toFloat()
        thumbTop = (h - thumbHeight) / 2
        pointerHalfWidth = pointerDrawable.bounds.width() / 2f
        (w / thumbWidth).let {
            actionCallback?.onThumbsCountChanged(if ((thumbWidth * it) >= w) it else it + 1)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view still consumes touches but neither moves the pointer nor reports a time.
        return if (!isEnabled) true
        else {
            // Centers the pointer under the finger, then clamps it to 0..maxScrollOffset.
            scrollOffset = min(max(event.x - paddingLeft - pointerHalfWidth, 0f), maxScrollOffset)
            // Scales meta.a by the pointer's share of viewWidth, rounds it, then integer-divides
            // by 1000. Example: meta.a = 90000000 and scrollOffset 250 of 1000 report 22500. While
            // thumbsMeta is null, nothing is reported.
            thumbsMeta?.let { meta ->
                val duration = ((meta.a * (scrollOffset / viewWidth).toDouble()).roundToInt() / 1000).toLong()
                actionCallback?.onPositionChanged(duration)
            }
            invalidate()
            true
        }
    }

    /**
     * Stores the bitmap, or the stub when it is null, in the slot at the given index, then
     * redraws; before layout, a one-shot listener does this after the next layout. The slot must
     * already exist from setThumbsMeta.
     */
    fun setIndexedThumbBitmap(indexedImage: IndexedValue<Bitmap?>) {
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            thumbBitmaps[indexedImage.index] = indexedImage.value ?: stubBitmap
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
                    thumbBitmaps[indexedImage.index] = indexedImage.value ?: stubBitmap
                    invalidate()
                }
            })
        }
    }

    /**
     * Recycles every non-stub bitmap held so far, so bitmaps passed to setIndexedThumbBitmap must
     * not be used afterwards, then refills meta.b stub slots. thumbWeights maps the last slot of
     * each meta.c entry to its f; for example, d values 4 and 6 put weights at indexes 3 and 9.
     */
    fun setThumbsMeta(meta: b_2.a_2) {
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            thumbsMeta = meta
            thumbBitmaps.forEach {
                if (it !== stubBitmap) {
                    it.recycle()
                }
            }
            thumbBitmaps.clear()
            (0 until meta.b).forEach { _ -> thumbBitmaps.add(stubBitmap) }
            thumbWeights.clear()
            // Width factor for the last thumb of each entry
            var framesCount = 0
            meta.c.forEach { thumbData ->
                framesCount += thumbData.d
                thumbWeights.put(framesCount - 1, thumbData.f)
            }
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
                    thumbsMeta = meta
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
                }
            })
        }
    }
}

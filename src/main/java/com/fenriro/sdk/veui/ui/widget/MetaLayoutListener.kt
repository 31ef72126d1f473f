/*
 * Applies thumbnail metadata to a ThumbnailsView once its size is known. On the first layout
 * change after registration it unregisters itself, derives the thumb size from the view, refills
 * the bitmap slots with the stub, rebuilds the width factors and redraws.
 */
package com.fenriro.sdk.veui.ui.widget

import android.view.View
import com.fenriro.sdk.ve.thumbs.b_2
import kotlin.math.roundToInt

class MetaLayoutListener(
    private val meta: b_2.a_2,
    private val thumbsView: ThumbnailsView
) : View.OnLayoutChangeListener {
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
        // Example: meta.b = 10 and two meta.c entries with f 0.5 and 1.0 give count 10 - 2 + 1.5 =
        // 9.5, so a 950 px wide view gets thumbWidth 100.
        meta.c.sumOf { it.f }.let { summ ->
            val count = meta.b - meta.c.size + summ
            thumbsView.thumbHeight = thumbsView.height
            thumbsView.thumbWidth = (thumbsView.width / count).roundToInt()
        }
        thumbsView.thumbBitmaps.forEach {
            if (it !== thumbsView.stubBitmap) {
                it.recycle()
            }
        }
        thumbsView.thumbBitmaps.clear()
        (0 until meta.b).forEach { _ -> thumbsView.thumbBitmaps.add(thumbsView.stubBitmap) }
        thumbsView.thumbWeights.clear()
        var framesCount = 0
        meta.c.forEach { thumbData ->
            framesCount += thumbData.d
            thumbsView.thumbWeights.put(framesCount - 1, thumbData.f)
        }
        thumbsView.invalidate()
    }
}

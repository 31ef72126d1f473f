/*
 * A PlayerView whose video frame pans sideways by shifting the content frame's start margin.
 * onMeasure sets maxPanOffset to half the frame's extra width over the view, onPan moves the
 * margin by -delta within ±maxPanOffset, and setPlayer resets the margin to zero when a player is
 * attached.
 */
package us.calrivo.videofeed.android.exoplayer

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import panorama.PanoramaController
import us.calrivo.R

class PanoramaPlayerView(context: Context, attrs: AttributeSet) :
    PlayerView(context, attrs), PanoramaController.Listener {

    /**
     * Lazy, so the child lookup runs on first use, after inflation.
     */
    private val contentLayoutLazy =
        lazy { findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame) }
    private val contentLayout: AspectRatioFrameLayout by contentLayoutLazy
    private var maxPanOffset = 0

    /**
     * Example: maxPanOffset 100, margin 80, delta -50 give an offset of 50, but 80 + 50 ≥ 100, so
     * only 20 is applied and the margin ends at 100.
     */
    override fun onPan(delta: Double) {
        val offsetStart = -delta
        val maxStart = maxPanOffset
        val maxEnd = -maxPanOffset

        val layoutParams = contentLayout.layoutParams
        val startMargin =
            if (layoutParams is MarginLayoutParams) layoutParams.marginStart
            else 0

        val newOffsetStart = if (offsetStart > 0) {
            if (startMargin + offsetStart >= maxStart) maxStart - startMargin else offsetStart
        } else {
            if (startMargin + offsetStart <= maxEnd) maxEnd - startMargin else offsetStart
        }

        val contentLayoutParams = contentLayout.layoutParams as MarginLayoutParams
        contentLayoutParams.setMarginStart(startMargin + newOffsetStart.toInt())
        // Reassigning layoutParams makes the view pick up the changed margin.
        contentLayout.layoutParams = contentLayoutParams
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // The frame is centred, so half the difference is the largest shift to either side.
        maxPanOffset = (contentLayout.measuredWidth - width) / 2
    }

    override fun setPlayer(player: Player?) {
        if (player != null) {
            val contentLayoutParams = contentLayout.layoutParams as MarginLayoutParams
            // Starts each attached player centred.
            contentLayoutParams.setMarginStart(0)
            contentLayout.layoutParams = contentLayoutParams
        }
        super.setPlayer(player)
    }

}

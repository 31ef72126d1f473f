/*
 * Adds tap detection to a media3 PlayerView. The down position is stored, and an up within 200
 * pixels of it on both axes calls playerTouchListener with whether the player is playing. Every
 * event, tap or not, still reaches PlayerView.
 */
package us.calrivo.videofeed.ui.exoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.media3.ui.PlayerView
import kotlin.math.abs

class VideoPlayerView constructor(
    context: Context,
    attrs: AttributeSet,
) : PlayerView(context, attrs) {

    private var downX = 0f
    private var downY = 0f

    var playerTouchListener: ((isPlaying: Boolean) -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val touchX = abs(downX - ev.x)
                val touchY = abs(downY - ev.y)
                // A down at (100,100) and an up at (150,400) give touchY 300, so the touch counts
                // as a drag and the listener is skipped.
                if (touchX > 200 || touchY > 200) {
                    return super.dispatchTouchEvent(ev)
                } else {
                    // The listener runs before PlayerView handles the up event, and it gets false
                    // when no player is set.
                    playerTouchListener?.invoke((player?.isPlaying == true))
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}

package app.devicestate

import android.graphics.RectF
import android.opengl.GLES20
import kotlin.math.roundToInt

/**
 * A scissor box: [setScissor] takes a rectangle of the drawn region, [enable] limits the following
 * draws to it, [disable] lifts it. [clearWithColor] clears the whole current frame buffer: the scissor
 * test is switched off first, so a scissor box left by an earlier draw doesn't keep parts of the old frame.
 */
class GlClearScissor {
  private val box = IntArray(4)

  /** The box is [clip] (pixels of the region [viewport], y downwards), in the viewport's GL pixels. */
  fun setScissor(clip: RectF, viewport: RectF) {
    box[0] = (clip.left - viewport.left).roundToInt()
    box[1] = (viewport.bottom - clip.bottom).roundToInt()
    box[2] = clip.width().roundToInt().coerceAtLeast(0)
    box[3] = clip.height().roundToInt().coerceAtLeast(0)
  }

  fun enable() {
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
    GLES20.glScissor(box[0], box[1], box[2], box[3])
  }

  fun disable() {
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
  }

  companion object {
    @JvmStatic
    fun clearWithColor(red: Float, green: Float, blue: Float, alpha: Float) {
      GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
      GLES20.glClearColor(red, green, blue, alpha)
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }
  }
}

package app.devicestate

import android.opengl.GLES20

/**
 * Clears the whole current frame buffer: the scissor test is switched off first, so a scissor box
 * left by an earlier draw doesn't keep parts of the old frame.
 */
object GlClearScissor {
  @JvmStatic
  fun clearWithColor(red: Float, green: Float, blue: Float, alpha: Float) {
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
    GLES20.glClearColor(red, green, blue, alpha)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
  }
}

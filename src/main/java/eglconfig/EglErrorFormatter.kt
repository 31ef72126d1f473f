/*
 * Turns an EGL error code into a readable name for messages, with a hex string for any code it
 * does not list.
 */
package eglconfig

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL11

/**
 * Names an EGL error code for log and exception messages.
 */
object EglErrorFormatter {
  /**
   * Pure lookup with no EGL calls, so it can be used after a context is gone; an unlisted code
   * such as 12345 becomes "0x3039", lowercase and unpadded.
   */
  @JvmStatic
  fun format(error: Int): String = when (error) {
    EGL10.EGL_SUCCESS -> "EGL_SUCCESS"
    EGL10.EGL_NOT_INITIALIZED -> "EGL_NOT_INITIALIZED"
    EGL10.EGL_BAD_ACCESS -> "EGL_BAD_ACCESS"
    EGL10.EGL_BAD_ALLOC -> "EGL_BAD_ALLOC"
    EGL10.EGL_BAD_ATTRIBUTE -> "EGL_BAD_ATTRIBUTE"
    EGL10.EGL_BAD_CONFIG -> "EGL_BAD_CONFIG"
    EGL10.EGL_BAD_CONTEXT -> "EGL_BAD_CONTEXT"
    EGL10.EGL_BAD_CURRENT_SURFACE -> "EGL_BAD_CURRENT_SURFACE"
    EGL10.EGL_BAD_DISPLAY -> "EGL_BAD_DISPLAY"
    EGL10.EGL_BAD_MATCH -> "EGL_BAD_MATCH"
    EGL10.EGL_BAD_NATIVE_PIXMAP -> "EGL_BAD_NATIVE_PIXMAP"
    EGL10.EGL_BAD_NATIVE_WINDOW -> "EGL_BAD_NATIVE_WINDOW"
    EGL10.EGL_BAD_PARAMETER -> "EGL_BAD_PARAMETER"
    EGL10.EGL_BAD_SURFACE -> "EGL_BAD_SURFACE"
    // The only case taken from EGL11 rather than EGL10.
    EGL11.EGL_CONTEXT_LOST -> "EGL_CONTEXT_LOST"
    else -> "0x" + Integer.toHexString(error)
  }
}

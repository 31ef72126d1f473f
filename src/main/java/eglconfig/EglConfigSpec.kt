package eglconfig

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay

/**
 * The EGL frame buffer configuration a GL thread asks for: RGBA 8888 with a 16 bit depth buffer,
 * renderable by OpenGL ES 2. [attribs] is the list handed to eglChooseConfig; the sizes are what a
 * chosen config is checked against.
 */
class EglConfigSpec @JvmOverloads constructor(
  val redSize: Int = 8,
  val greenSize: Int = 8,
  val blueSize: Int = 8,
  val alphaSize: Int = 8,
  val depthSize: Int = 16,
  val stencilSize: Int = 0,
) {
  val attribs: IntArray = intArrayOf(
    EGL10.EGL_RED_SIZE, redSize,
    EGL10.EGL_GREEN_SIZE, greenSize,
    EGL10.EGL_BLUE_SIZE, blueSize,
    EGL10.EGL_ALPHA_SIZE, alphaSize,
    EGL10.EGL_DEPTH_SIZE, depthSize,
    EGL10.EGL_STENCIL_SIZE, stencilSize,
    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
    EGL10.EGL_NONE,
  )

  companion object {
    /** EGL_OPENGL_ES2_BIT of EGL 1.4 (EGL10 has no constant for it). */
    const val EGL_OPENGL_ES2_BIT = 4

    /** The value of [attribute] in [config], or 0 when EGL can't tell. */
    @JvmStatic
    fun getConfigAttrib(egl: EGL10, display: EGLDisplay?, config: EGLConfig?, attribute: Int): Int {
      val value = IntArray(1)
      return if (egl.eglGetConfigAttrib(display, config, attribute, value)) value[0] else 0
    }
  }
}

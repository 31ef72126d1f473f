package app.gl

import android.opengl.EGL14
import android.opengl.GLSurfaceView
import android.util.Log
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

/**
 * Makes OpenGL ES 2 contexts and destroys them, logging the outcome under the same tag the GL
 * thread uses for its own context.
 */
class DefaultContextFactory : GLSurfaceView.EGLContextFactory {
  override fun createContext(egl: EGL10, display: EGLDisplay, config: EGLConfig): EGLContext {
    val attribList = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList)
  }

  override fun destroyContext(egl: EGL10, display: EGLDisplay, context: EGLContext) {
    if (!egl.eglDestroyContext(display, context)) {
      Log.e("DefaultContextFactory", "display:$display context: $context")
      throw RuntimeException("eglDestroyContext" + egl.eglGetError())
    }
    Log.i("DefaultContextFactory", "display:$display context: $context was destroyed as intended.")
  }
}

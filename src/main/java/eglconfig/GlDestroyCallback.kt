package eglconfig

import javax.microedition.khronos.egl.EGLContext

/**
 * Told when a GL thread is about to destroy its EGL context, so that resources made in that
 * context can be let go while it is still current.
 */
fun interface GlDestroyCallback {
  fun onDestroy(eglContext: EGLContext)
}

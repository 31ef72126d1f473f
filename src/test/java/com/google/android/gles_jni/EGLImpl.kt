package com.google.android.gles_jni

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL

/**
 * Stand-in for the GPU at the host, in place of the framework's EGL10 implementation (this machine has no GPU, and
 * android-all's EGLImpl has no native library on the JVM). Not a Robolectric shadow: `EGLContext` is a javax class,
 * which Robolectric's sandbox never loads itself, so the JVM's class loader makes it, and the EGLImpl of its static
 * initialiser, from the class path, where no shadow applies; this class comes first there (test classes). It hands out
 * a display, one RGBA 8888 config with a 16 bit depth buffer, contexts and surfaces, each thread with its own current
 * context, as Robolectric's shadow does for EGL14. GL draws nothing.
 */
class EGLImpl : EGL10 {
    private class Current(val display: EGLDisplay, val draw: EGLSurface, val read: EGLSurface, val context: EGLContext)

    private val current = ThreadLocal<Current>()
    private var handles = 0L

    private fun next() = synchronized(this) { ++handles }

    override fun eglGetDisplay(nativeDisplay: Any?): EGLDisplay = EGLDisplayImpl(next())

    override fun eglInitialize(display: EGLDisplay?, version: IntArray?): Boolean {
        version?.let { it[0] = 1; it[1] = 4 }
        return true
    }

    override fun eglChooseConfig(display: EGLDisplay?, attribs: IntArray?, configs: Array<EGLConfig?>?, size: Int, count: IntArray): Boolean {
        if (configs != null && size > 0) configs[0] = EGLConfigImpl(1)
        count[0] = 1
        return true
    }

    override fun eglGetConfigs(display: EGLDisplay?, configs: Array<EGLConfig?>?, size: Int, count: IntArray) =
        eglChooseConfig(display, null, configs, size, count)

    override fun eglGetConfigAttrib(display: EGLDisplay?, config: EGLConfig?, attribute: Int, value: IntArray): Boolean {
        value[0] = when (attribute) {
            EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE -> 8
            EGL10.EGL_DEPTH_SIZE -> 16
            EGL10.EGL_CONFIG_ID -> 1
            else -> 0
        }
        return true
    }

    override fun eglQueryContext(display: EGLDisplay?, context: EGLContext?, attribute: Int, value: IntArray): Boolean {
        value[0] = if (attribute == EGL10.EGL_CONFIG_ID) 1 else 0
        return true
    }

    override fun eglQuerySurface(display: EGLDisplay?, surface: EGLSurface?, attribute: Int, value: IntArray): Boolean {
        value[0] = 0
        return true
    }

    override fun eglQueryString(display: EGLDisplay?, name: Int): String = if (name == EGL10.EGL_VERSION) "1.4" else ""

    override fun eglCreateContext(display: EGLDisplay?, config: EGLConfig?, share: EGLContext?, attribs: IntArray?): EGLContext =
        EGLContextImpl(next())

    override fun eglCreateWindowSurface(display: EGLDisplay?, config: EGLConfig?, window: Any?, attribs: IntArray?): EGLSurface =
        EGLSurfaceImpl(next())

    override fun eglCreatePbufferSurface(display: EGLDisplay?, config: EGLConfig?, attribs: IntArray?): EGLSurface = EGLSurfaceImpl(next())

    override fun eglCreatePixmapSurface(display: EGLDisplay?, config: EGLConfig?, pixmap: Any?, attribs: IntArray?): EGLSurface =
        EGLSurfaceImpl(next())

    override fun eglMakeCurrent(display: EGLDisplay, draw: EGLSurface, read: EGLSurface, context: EGLContext): Boolean {
        current.set(Current(display, draw, read, context))
        return true
    }

    override fun eglGetCurrentContext(): EGLContext = current.get()?.context ?: EGL10.EGL_NO_CONTEXT

    override fun eglGetCurrentDisplay(): EGLDisplay = current.get()?.display ?: EGL10.EGL_NO_DISPLAY

    override fun eglGetCurrentSurface(which: Int): EGLSurface =
        current.get()?.let { if (which == EGL10.EGL_READ) it.read else it.draw } ?: EGL10.EGL_NO_SURFACE

    override fun eglGetError(): Int = EGL10.EGL_SUCCESS

    override fun eglSwapBuffers(display: EGLDisplay?, surface: EGLSurface?) = true

    override fun eglCopyBuffers(display: EGLDisplay?, surface: EGLSurface?, pixmap: Any?) = true

    override fun eglDestroySurface(display: EGLDisplay?, surface: EGLSurface?) = true

    override fun eglDestroyContext(display: EGLDisplay?, context: EGLContext?) = true

    override fun eglTerminate(display: EGLDisplay?) = true

    override fun eglWaitGL() = true

    override fun eglWaitNative(engine: Int, bindTarget: Any?) = true

    override fun eglReleaseThread(): Boolean {
        current.remove()
        return true
    }
}

/**
 * The context handle of [EGLImpl], in place of the framework's, whose GL wrapper (GLImpl) has no native library on the
 * JVM either; GL calls go through android.opengl.GLES20, so no caller asks it for its GL.
 */
class EGLContextImpl(private val handle: Long) : EGLContext() {
    override fun getGL(): GL = throw UnsupportedOperationException("no GPU here: EGL context $handle has no GL wrapper")

    override fun equals(other: Any?) = other is EGLContextImpl && other.handle == handle

    override fun hashCode() = handle.hashCode()
}

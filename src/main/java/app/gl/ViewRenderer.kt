// Written from its callers in this tree (AbstractTextureView, its render task and release task); the
// editor SDK's class is not part of it.
package app.gl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.TextureView
import java.lang.ref.WeakReference
import ui.views.AbstractTextureView

/**
 * The render target of an [AbstractTextureView]: it listens for the view's SurfaceTexture and, on
 * the GL thread, draws into it through an EGL window surface made in the GL thread's context.
 * A render pass is [makeCurrent], drawing, [swapBuffers], [releaseCurrent]. When the view's
 * surface goes away, the next pass destroys the window surface and frees the SurfaceTexture.
 */
class ViewRenderer : TextureView.SurfaceTextureListener {

    private var viewRef = WeakReference<AbstractTextureView>(null)

    @Volatile
    private var surfaceTexture: SurfaceTexture? = null

    /** A SurfaceTexture the view gave up, freed on the GL thread once its window surface is gone. */
    @Volatile
    private var releasedTexture: SurfaceTexture? = null

    @Volatile
    private var surfaceWidth = 0

    @Volatile
    private var surfaceHeight = 0

    private var windowSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    private var windowTexture: SurfaceTexture? = null
    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var previousDraw: EGLSurface = EGL14.EGL_NO_SURFACE
    private var previousRead: EGLSurface = EGL14.EGL_NO_SURFACE

    /** Binds this renderer to [view] (listening for its surface), or unbinds it with null. */
    fun bindView(view: AbstractTextureView?) {
        viewRef.get()?.takeIf { it !== view }?.surfaceTextureListener = null
        viewRef = WeakReference(view)
        if (view != null) {
            view.surfaceTextureListener = this
            view.surfaceTexture?.let { onSurfaceTextureAvailable(it, view.width, view.height) }
        }
    }

    /** Asks the bound view for a render pass (which also frees a surface the view gave up). */
    fun requestRender() {
        viewRef.get()?.requestRender()
    }

    /**
     * Makes the view's surface the current draw target of the GL thread's context; false when
     * there is no surface to draw to (or it could not be made current). Call on the GL thread.
     */
    fun makeCurrent(): Boolean {
        releaseGoneSurface()
        val texture = surfaceTexture ?: return false
        display = EGL14.eglGetCurrentDisplay()
        context = EGL14.eglGetCurrentContext()
        if (display == EGL14.EGL_NO_DISPLAY || context == EGL14.EGL_NO_CONTEXT) return false
        if (windowTexture !== texture) {
            destroyWindowSurface()
            val config = contextConfig() ?: return false
            windowSurface = EGL14.eglCreateWindowSurface(display, config, texture, intArrayOf(EGL14.EGL_NONE), 0)
                ?: EGL14.EGL_NO_SURFACE
            if (windowSurface == EGL14.EGL_NO_SURFACE) return false
            windowTexture = texture
        }
        previousDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        previousRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        if (!EGL14.eglMakeCurrent(display, windowSurface, windowSurface, context)) return false
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        return true
    }

    /** Shows what was drawn since [makeCurrent]. */
    fun swapBuffers() {
        EGL14.eglSwapBuffers(display, windowSurface)
    }

    /** Gives the GL thread its own surfaces back. */
    fun releaseCurrent() {
        EGL14.eglMakeCurrent(display, previousDraw, previousRead, context)
    }

    /** The config the GL thread's context was made with. */
    private fun contextConfig(): EGLConfig? {
        val configId = IntArray(1)
        if (!EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0)) return null
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        val attributes = intArrayOf(EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE)
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] < 1) return null
        return configs[0]
    }

    private fun releaseGoneSurface() {
        val gone = releasedTexture ?: return
        if (windowTexture === gone) destroyWindowSurface()
        releasedTexture = null
        gone.release()
    }

    private fun destroyWindowSurface() {
        if (windowSurface != EGL14.EGL_NO_SURFACE) {
            val currentDisplay = EGL14.eglGetCurrentDisplay()
            if (currentDisplay != EGL14.EGL_NO_DISPLAY) EGL14.eglDestroySurface(currentDisplay, windowSurface)
        }
        windowSurface = EGL14.EGL_NO_SURFACE
        windowTexture = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        surfaceWidth = width
        surfaceHeight = height
        requestRender()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        requestRender()
    }

    /** The texture is kept until the GL thread has destroyed its window surface (false: not freed here). */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (surfaceTexture === surface) surfaceTexture = null
        releasedTexture = surface
        requestRender()
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}

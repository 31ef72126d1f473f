package app.gl

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.SurfaceView
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLSurface
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import state.StateHandlerOwner

/**
 * A surface view of the editor that draws with OpenGL on the editor's shared GL thread: each frame
 * makes a window surface of this view current with the thread's context, sets the GL side up once
 * ([onGlSetup]), draws ([onDrawGl]) and swaps. While attached to a window it receives the events of
 * its editor's states.
 */
abstract class BaseSurfaceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyle: Int = 0,
) : SurfaceView(context, attrs, defStyle), StateHandlerOwner {

  final override val stateHandler: StateHandler = StateHandler.findInViewContext(context)

  val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }

  /** Screen density, for sizes of UI drawn over the GL frame. */
  var uiDensity = 1f

  /** Cleared to stop drawing (frames requested afterwards are dropped). */
  @JvmField
  var renderEnabled = true

  /** True while frames may be drawn although the view is not attached (a running export). */
  open var allowBackgroundRender = false

  var isAttached = false
    private set

  private var glReady = false
  private var eglSurface: EGLSurface? = null
  private val frameQueued = AtomicBoolean(false)

  /** Prepares the GL side; false while it can't be done yet (it is tried again on the next frame). */
  abstract fun onGlSetup(): Boolean

  /** Draws one frame; the view's window surface is current. */
  abstract fun onDrawGl()

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    isAttached = true
    onAttachedTo(stateHandler)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    isAttached = false
    onDetachedFrom(stateHandler)
    ThreadUtils.requireGlThread().queueEvent(Runnable { releaseSurface() })
  }

  /** Starts receiving the events of [stateHandler]'s states. */
  open fun onAttachedTo(stateHandler: StateHandler) {
    stateHandler.k(this)
  }

  /** Stops receiving the events of [stateHandler]'s states. */
  open fun onDetachedFrom(stateHandler: StateHandler) {
    stateHandler.p(this)
  }

  /** Asks for a new frame. */
  open fun requestRender(withFilter: Boolean) {
    render(false)
  }

  /**
   * Queues a frame on the GL thread. Requests made while one is still queued are merged into it,
   * unless [force] queues another one.
   */
  fun render(force: Boolean) {
    if (!renderEnabled) return
    if (!frameQueued.compareAndSet(false, true) && !force) return
    ThreadUtils.requireGlThread().queueEvent(Runnable {
      frameQueued.set(false)
      drawFrame()
    })
  }

  private fun drawFrame() {
    if (!renderEnabled || !(isAttached || allowBackgroundRender)) return
    val egl = EGLContext.getEGL() as EGL10
    val display = egl.eglGetCurrentDisplay()
    val glContext = egl.eglGetCurrentContext()
    if (glContext == EGL10.EGL_NO_CONTEXT) return
    if (!holder.surface.isValid) {
      releaseSurface()
      return
    }
    val surface = eglSurface ?: egl.eglCreateWindowSurface(display, configOf(egl, glContext), holder, null)
      ?.takeIf { it != EGL10.EGL_NO_SURFACE }
      ?.also { eglSurface = it }
      ?: return
    val previousDraw = egl.eglGetCurrentSurface(EGL10.EGL_DRAW)
    val previousRead = egl.eglGetCurrentSurface(EGL10.EGL_READ)
    if (!egl.eglMakeCurrent(display, surface, surface, glContext)) {
      releaseSurface()
      return
    }
    try {
      GLES20.glViewport(0, 0, width, height)
      if (!glReady) {
        glReady = onGlSetup()
      }
      if (glReady) {
        onDrawGl()
        egl.eglSwapBuffers(display, surface)
      }
    } finally {
      egl.eglMakeCurrent(display, previousDraw, previousRead, glContext)
    }
  }

  /** The config the GL thread's context was made with, so the window surface matches it. */
  private fun configOf(egl: EGL10, glContext: EGLContext): EGLConfig? {
    val display = egl.eglGetCurrentDisplay()
    val id = IntArray(1)
    egl.eglQueryContext(display, glContext, EGL10.EGL_CONFIG_ID, id)
    val configs = arrayOfNulls<EGLConfig>(1)
    val count = IntArray(1)
    egl.eglChooseConfig(display, intArrayOf(EGL10.EGL_CONFIG_ID, id[0], EGL10.EGL_NONE), configs, 1, count)
    return configs[0]
  }

  /** Destroys this view's window surface (on the GL thread); the next frame sets GL up again. */
  private fun releaseSurface() {
    val surface = eglSurface ?: return
    val egl = EGLContext.getEGL() as EGL10
    egl.eglDestroySurface(egl.eglGetCurrentDisplay(), surface)
    eglSurface = null
    glReady = false
  }
}

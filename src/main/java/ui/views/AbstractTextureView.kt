package ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import app.gl.GLThread
import app.gl.ViewRenderer
import app.worker2.TaskRunner
import kotlin.reflect.KProperty
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import app.tasks2.RenderTask
import state.StateHandlerOwner

abstract class AbstractTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0)
  : TextureView(context, attrs, defStyle), StateHandlerOwner {

  final override val stateHandler: StateHandler =
      if (isInEditMode) StateHandler(context) else try {
        StateHandler.e(context)
      } catch (e: StateHandler.StateHandlerNotFoundException) {
        throw RuntimeException("This view need an ImgLyActivity")
      }
  private val rendering = AtomicBoolean(false)

  var attached = false
  private val pendingRender = AtomicBoolean(false)

  @Suppress("LeakingThis")
  val renderer: ViewRenderer
  private val renderTask: RenderTask
  var showState: EditorShowState =
      stateHandler.g(EditorShowState::class.java)
  protected var renderThread: GLThread? = null
  var uiDensity = resources.displayMetrics.density

  protected var ready = true
  var invalidated = true

  // A dead render thread is replaced by a fresh one
  private val thread: GLThread
    get() {
      // Reuses the current thread only while alive; otherwise a new one is taken and
      // ready/invalidated are reset so it redraws from scratch.
      return renderThread?.takeIf { it.isAlive } ?:
          ThreadUtils.requireGlThread().also {
            ready = true
            invalidated = true
            renderThread = it
          }
    }

  init {
    with(ViewRenderer()) {
      bindView(this@AbstractTextureView)
      renderer = this
    }

    renderTask = RenderTask(6, this)
  }

  fun requestRender() {
    // Only one render task is queued at a time; a request during rendering just sets pendingRender
    // instead of queueing a second task.
    if (rendering.compareAndSet(false, true)) {
      thread.queueEvent(renderTask)
    } else {
      pendingRender.set(true)
    }
  }

  abstract fun isReady(): Boolean

  abstract fun setupView()

  /** Taken (set back to false) by the render task that answers [requestRender]. */
  val renderRequested: AtomicBoolean
    get() = rendering

  /** The surface the render task draws into. */
  val renderContext: ViewRenderer
    get() = renderer

  /** True while the GL objects must be set up again (a new render thread): the next render does it. */
  var needsSetup: Boolean
    get() = invalidated
    set(value) {
      invalidated = value
    }

  /** True while the [SetupInit] values are to be (re)made by the render task. */
  var initialized: Boolean
    get() = ready
    set(value) {
      ready = value
    }

  /** The [SetupInit]s the render task fills on setup. */
  val initializers: List<SetupInit<*>>
    get() = setupInits

  /** Set when the next render should be followed by [dispatchCallback]. */
  val callbackPending = AtomicBoolean(false)

  /** Runs [onRendered] also when a render found no surface to draw into. */
  var alwaysDispatch = false

  /** Told on the main thread after a render asked for with [requestRender] (callback) is done. */
  @Volatile
  private var onRendered: (() -> Unit)? = null

  /** Asks for a render and for [callback] on the main thread once it is done. */
  fun requestRender(callback: () -> Unit) {
    onRendered = callback
    callbackPending.set(true)
    requestRender()
  }

  fun dispatchCallback() {
    val callback = onRendered ?: return
    onRendered = null
    ThreadUtils.runOnMainThread(Runnable(callback))
  }

  /** Setup on the render thread, once the GL objects are made. */
  fun setup() {
    isReady()
  }

  /** One frame, drawn on the render thread. */
  fun draw() = setupView()

  /**
   * Unbinds the renderer so it keeps no reference to this view.
   */
  fun finalize() {
    renderer.bindView(null)
  }

  final override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Rendering is requested before attached is set and before registering with the state handler.
    requestRender()
    attached = true
    stateHandler.k(this)
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    attached = false
    stateHandler.p(this)
    // Queued through thread, which creates a new thread if the old one has died.
    thread.queueEvent(TaskRunner(4, this))
  }

  inner class SetupInit<out T : Any>(
      val initializer: () -> T
  ) {
    /** [initializer], as the render task calls it. */
    val factory: () -> T
      get() = initializer

    /**
     * Holds the Uninitialized marker until set; reading before then fails the cast in getValue.
     */
    var value: Any? = Uninitialized

    init {
      // Each instance registers itself with the owning view, so setupInits must be initialised
      // before any SetupInit is created.
      setupInits.add(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
      @Suppress("UNCHECKED_CAST")
      return value as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString() = (value as T).toString()
  }

  val setupInits = ArrayList<SetupInit<*>>()

  object Uninitialized

  companion object {
    const val DEFAULT_SETUP = 0
  }
}

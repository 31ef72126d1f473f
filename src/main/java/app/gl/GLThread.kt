package app.gl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.os.Process
import android.os.SystemClock
import android.util.Log
import eglconfig.EglConfigSpec
import eglconfig.EglErrorFormatter
import eglconfig.GlDestroyCallback
import gl.RenderTarget
import app.devicestate.GlContextObject
import canvas.GlRenderThread
import java.util.concurrent.locks.ReentrantLock
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.SynchronizedQueue
import ly.img.android.pesdk.utils.LoopState
import ly.img.android.pesdk.utils.LoopThread
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet
import tasks.RunnableWrapper

class GLThread(@Suppress("UNUSED_PARAMETER") unused: Int) :
  LoopThread(null, "GLThread-" + SystemClock.elapsedRealtime()), RenderTarget {

  constructor() : this(0)

  /**
   * The egl implementations
   */
  private val eglContextHelper: EglHelper = EglHelper().apply {
    surfaceTexture = SurfaceTexture(0)
    surface = EGL10.EGL_NO_SURFACE
    renderThread = GlRenderThread()
    configSpec = EglConfigSpec()
    contextFactory = DefaultContextFactory()
  }

  /**
   * On True the egl will be redefined
   */
  private var needsEglRelease = false

  /**
   * True when the egl was initialized
   */
  private var eglReady = false

  /**
   * Get own egl context.
   */
  override val eglContext: EGLContext
    get() = eglContextHelper.eglContext

  val ownsSurface = false

  override fun registerCallback(callback: GlContextObject.ContextLocal) {
    callbackLock.withLock {
      destroyCallbacks.insertCallback(callback, false)
    }
  }

  /**
   * Runs block on the GL thread and returns its result; a call from the GL thread itself runs
   * inline to avoid waiting on itself.
   */
  fun <T> runOnGlThread(block: () -> T): T {
    // check if we already on right thread
    if (Thread.currentThread() == this) {
      return block.invoke()
    }

    val wrapper = ThreadUtils.ResultHandOver<T>()
    wrapper.reset()

    queueEvent(RunnableWrapper(wrapper, block))

    // wait at most two seconds for the gl thread to run the block
    val waitLock = wrapper.signal
    // The wait ends after 2000 ms even if the block has not run, and then result is whatever
    // wrapper.result holds, possibly null.
    synchronized(waitLock.lock) {
      if (!waitLock.done) {
        (waitLock.lock as Object).wait(2000L)
      }
    }

    @Suppress("UNCHECKED_CAST")
    val result = wrapper.result as T
    // Clearing the slot keeps the wrapper from holding on to the result.
    wrapper.result = null
    return result
  }

  /**
   * Returns true if the thread loop is no longer running
   */
  override val isReady: Boolean
    get() = !loopState.isRunning

  /**
   * See interface doc.
   *
   * @param waitForRelease Make this call sync and wait on the gl thread for the call.
   */
  override fun requestRelease(contextObject: GlContextObject, waitForRelease: Boolean) {
    // The synchronous path busy-spins until the queue head is gone or isReady reports the loop
    // stopped, so it must never be called from the GL thread itself.
    if (waitForRelease) {
      releaseQueue.add(contextObject)
      while (!isReady && releaseQueue.head.value != null) {
        // just wait
      }
    } else {
      releaseQueue.add(contextObject)
    }
    wakeUp()
  }

  /**
   * See interface doc.
   */
  override fun requestRebound(contextObject: GlContextObject) {
    reboundQueue.add(contextObject)
    wakeUp()
  }

  /**
   * GlContext that are bound to this thread
   */
  override val syncInfo: GlContextObject.GlRequestInfo = GlContextObject.GlRequestInfo()

  /**
   * Queue that was flush on right thread
   */
  private val runnableQueue: SynchronizedQueue<Runnable> = SynchronizedQueue()

  /**
   * Queue that was flush on right thread
   */
  private val releaseQueue: SynchronizedQueue<GlContextObject> = SynchronizedQueue()

  /**
   * Queue that was flush on right thread
   */
  private val reboundQueue: SynchronizedQueue<GlContextObject> = SynchronizedQueue()

  /**
   * The lock of this object
   */
  private val requestLock = ReentrantLock(true)

  /**
   * Lock an destroyCallback list
   */
  private val callbackLock = ReentrantLock()

  /**
   * Holds callbacks for destroyEgl, to release egl related resources
   */
  private val destroyCallbacks = WeakCallSet<GlDestroyCallback>()

  /**
   * Clearing loopState.isRunning and waking the thread lets a collected thread leave its loop and run destroyEgl.
   */
  override fun finalize() {
    loopState.isRunning = false
    wakeUp()
  }


  /**
   * Wake up the GlThread to check if something must done on the gl context thread
   */
  override fun wakeUp() {
    requestLock.withLock {
      super.wakeUp()
    }
  }


  /**
   * run loop in the gl thread
   */
  override fun runLoop(loop: LoopState) {
    Process.setThreadPriority(Process.THREAD_PRIORITY_VIDEO)

    eglReady = false
    // EGL setup, queue draining and runnables all happen on this thread, so every context made
    // current here stays current only for this thread.
    while (loop.isRunning) {
      if (needsEglRelease) {
        destroyEgl(false)
        needsEglRelease = false
      }

      // create EGL devices is not initialized
      if (!eglReady) {
        val surfaceTexture = eglContextHelper.surfaceTexture
        eglContextHelper.egl = EGLContext.getEGL() as EGL10

        /*
         * Get to the default display.
         */
        eglContextHelper.display = eglContextHelper.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        val display = eglContextHelper.display

        if (display == EGL10.EGL_NO_DISPLAY) {
          throw RuntimeException("eglGetDisplay failed")
        }

        /*
         * We can now initialize EGL for that display
         */
        val version = IntArray(2)
        if (!eglContextHelper.egl.eglInitialize(display, version)) {
          throw RuntimeException("eglInitialize failed")
        }

        /*
         * Here specify the attributes of the desired configuration.
         */
        val configSpec = eglContextHelper.configSpec
        val numConfigs = IntArray(1)
        // The first eglChooseConfig call passes no array and only fills numConfigs with the match
        // count, so the second call can size the array exactly.
        if (eglContextHelper.egl.eglChooseConfig(
            display,
            configSpec.attribs,
            null,
            0,
            numConfigs
          )
          .not()
        ) {
          throw IllegalArgumentException("eglChooseConfig failed")
        }

        val numConfig = numConfigs[0]
        if (numConfig <= 0) {
          throw IllegalArgumentException("No configs match configSpec")
        }

        // Get all matching configurations.
        val configs = arrayOfNulls<EGLConfig>(numConfig)
        if (eglContextHelper.egl.eglChooseConfig(
            display,
            configSpec.attribs,
            configs,
            numConfig,
            numConfigs
          )
            .not()
        ) {
          throw IllegalArgumentException("eglChooseConfig#2 failed")
        }

        // Find a config that matches all requirements.
        var eglConfig: EGLConfig? = null
        for (config in configs) {
          val depth = EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_DEPTH_SIZE)
          val stencil = EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_STENCIL_SIZE)

          // Depth may exceed the requested size, but red, green, blue and alpha must match
          // exactly; with a spec of 8/8/8/8 and depth 16, a config with depth 24 and RGBA 8/8/8/8
          // is taken and an RGB565 one is skipped.
          if (depth >= configSpec.depthSize && stencil >= 0) {
            val r =
              EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_RED_SIZE)
            val g =
              EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_GREEN_SIZE)
            val b =
              EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_BLUE_SIZE)
            val a =
              EglConfigSpec.getConfigAttrib(eglContextHelper.egl, display, config, EGL10.EGL_ALPHA_SIZE)
            if (r == configSpec.redSize && g == configSpec.greenSize && b == configSpec.blueSize && a == configSpec.alphaSize) {
              eglConfig = config
              break
            }
          }
        }

        if (eglConfig == null) {
          Log.e("EGL", "config is null")
        }

        if (eglConfig == null) {
          throw IllegalArgumentException("No config chosen")
        }
        eglContextHelper.eglConfig = eglConfig

        // Requests a client version 2 context; the attribute list must end with EGL_NONE.
        val attrib_list = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE)
        eglContextHelper.eglContext = eglContextHelper.egl.eglCreateContext(
          display,
          eglConfig,
          EGL10.EGL_NO_CONTEXT,
          attrib_list
        )

        // Detaching throws when the texture was never attached to a GL context, which is the
        // normal case for a fresh texture, so the exception is ignored and the buffer size is
        // still applied on success.
        try {
          surfaceTexture.detachFromGLContext()
          surfaceTexture.setDefaultBufferSize(100, 100)
        } catch (ignored: Exception) {
        }

        eglContextHelper.surface = eglContextHelper.egl.eglCreateWindowSurface(display, eglContextHelper.eglConfig, surfaceTexture, null)

        // Before we can issue GL commands, we need to make sure
        // the context is current and bound to a surface.
        eglContextHelper.egl.eglMakeCurrent(
          display,
          eglContextHelper.surface,
          eglContextHelper.surface,
          eglContextHelper.eglContext
        )

        // The context check comes after eglMakeCurrent, so a failed creation is only reported
        // here; eglContext is cleared first so destroyEgl does not try to destroy an invalid
        // handle.
        if (eglContextHelper.eglContext == null || eglContextHelper.eglContext == EGL10.EGL_NO_CONTEXT) {
          eglContextHelper.eglContext = null
          val error = EglErrorFormatter.format(eglContextHelper.egl.eglGetError())
          throw RuntimeException("createContext failed: $error")
        }

        eglContextHelper.renderThread.setSize(100, 100)
        eglContextHelper.renderThread.setEnabled(true)

        /*
         * Create now all resources they are only valid for this context,
         */
        GlContextObject.attach(this)
        eglReady = true
      }

      // Releases run before rebounds and runnables, so objects queued for release are freed before
      // new work on the context.
      releaseRequests()

      // Each queue is drained until it returns null, so everything queued before this pass is
      // handled in that pass.
      do {
        val rebound = reboundQueue.poll()?.let {
          it.reboundGlContext(this@GLThread)
        }
      } while (rebound != null)

      val callback: Runnable?
      requestLock.withLock {
        callback = runnableQueue.poll()
        if (callback == null) {
          if (loopState.isRunning) {
            synchronized(loopState.monitor) {
              loopState.isIdle = true
            }
          }
        }
      }

      callback?.let {
        // RENDER_LOCK is shared across all GLThread instances and is fair, so at most one runnable
        // from any of these threads runs at a time.
        RENDER_LOCK.withLock {
          it.run()
        }
      }

      // sleep until woken up or at most one second
      synchronized(loop.monitor) {
        // The wait is capped at one second, so the loop re-checks its queues even if a wake-up is
        // missed.
        if (loop.isRunning && loop.isIdle) {
          try {
            (loop.monitor as Object).wait(1000L)
          } catch (ignored: InterruptedException) {
          }
        }
      }
    }

    // After the loop ends the context is torn down for good, and eglReleaseThread frees this
    // thread's EGL state.
    destroyEgl(true)
    EGL14.eglReleaseThread()
  }

  /**
   * Releases all objects that are marked for it
   */
  fun releaseRequests() {
    do {
      val released = releaseQueue.poll()?.releaseGlContext()
    } while (released != null)
  }

  fun queueEvent(runnable: Runnable) {
    runnableQueue.add(runnable)
    wakeUp()
  }

  /**
   * Notifies the destroy callbacks and destroys the egl surface, context and display.
   */
  fun destroyEgl(wasShutDown: Boolean) {
    destroyCallbacks.let { list ->
      if (eglReady) {
        callbackLock.withLock {
          // Callbacks are called in index order until one returns null; in both outcomes list.endWalk()
          // runs before leaving, and a thrown error is passed on.
          if (list.startWalk()) {
            var index = 0
            while (true) {
              val result = try {
                list.callbackAt(index)?.onDestroy(eglContext)
              } catch (error: Throwable) {
                list.endWalk()
                throw error
              }
              if (result == null) {
                list.endWalk()
                break
              }
              index++
            }
          }
          if (wasShutDown) {
            list.clear()
          }
        }

        // Detaching and the final releaseRequests run before the surface, context and display are
        // destroyed, so released objects can still use the context.
        GlContextObject.detach(this@GLThread, wasShutDown)

        // release egl for last gcs
        releaseRequests()

        eglContextHelper.surface?.let { surface ->
          eglContextHelper.egl.eglDestroySurface(eglContextHelper.display, surface)
          eglContextHelper.surface = null
        }

        eglContextHelper.eglContext?.let { eglContext ->
          val egl = eglContextHelper.egl
          val display = eglContextHelper.display
          // A failed eglDestroyContext throws, leaving the display un-terminated and eglReady
          // still true.
          if (!egl.eglDestroyContext(display, eglContext)) {
            Log.e("DefaultContextFactory", "display:$display context: $eglContext")
            throw RuntimeException("eglDestroyContext" + egl.eglGetError())
          } else {
            Log.i(
              "DefaultContextFactory",
              "display:$display context: $eglContext was destroyed as intended."
            )
          }
          eglContextHelper.eglContext = null
        }

        eglContextHelper.display?.let { display ->
          eglContextHelper.egl.eglTerminate(display)
          eglContextHelper.display = null
        }
        eglReady = false
      }
    }
  }

  companion object {
    val RENDER_LOCK = ReentrantLock(true)
  }
}

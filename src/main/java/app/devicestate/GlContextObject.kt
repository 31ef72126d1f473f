package app.devicestate

import android.opengl.GLES20
import eglconfig.GlDestroyCallback
import gl.RenderTarget
import java.util.Collections
import java.util.WeakHashMap
import kotlin.reflect.KProperty

/**
 * An object holding resources of a GL context (textures, programs, buffers). It is bound to the GL
 * thread it is made on; when that thread loses its context the object is told to let its
 * resources go ([onRelease]) and, once a new context is up, to make them again ([onRebound]).
 */
abstract class GlContextObject {

  /** A listener of a GL thread that is told when the thread destroys its context. */
  interface ContextLocal : GlDestroyCallback

  /** The objects bound to one GL thread's context (held weakly). */
  class GlRequestInfo {
    private val bound = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<GlContextObject, Boolean>()))

    fun add(obj: GlContextObject) {
      bound.add(obj)
    }

    fun remove(obj: GlContextObject) {
      bound.remove(obj)
    }

    fun clear() {
      bound.clear()
    }

    /** A copy of the bound objects, safe to walk while they change the set. */
    fun objects(): List<GlContextObject> = synchronized(bound) { bound.toList() }
  }

  /**
   * A property whose value lives in a GL context: made by [initializer] on first read, and made
   * again on the first read after the context was lost.
   */
  class ContextProperty<T>(private val initializer: () -> T) : GlContextObject() {
    private var value: Any? = Unset

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
      if (value === Unset) {
        value = initializer()
      }
      @Suppress("UNCHECKED_CAST")
      return value as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
      value = newValue
    }

    override fun onRelease() {
      value = Unset
    }

    private object Unset
  }

  /** The GL thread whose context holds this object's resources; null while unbound. */
  @Volatile
  var boundTarget: RenderTarget? = currentTarget.get()
    private set

  /** True between a (re)bind and the next release. */
  @Volatile
  var isBound = boundTarget != null
    private set

  init {
    boundTarget?.syncInfo?.add(this)
  }

  /** The context of [target] was made (again): binds this object to it and lets it rebuild. */
  fun reboundGlContext(target: RenderTarget) {
    boundTarget = target
    target.syncInfo.add(this)
    onRebound()
  }

  /**
   * Lets this object's GL resources go. Off its GL thread the release is queued to that thread;
   * an unbound object has nothing to let go.
   */
  fun releaseGlContext() {
    val target = boundTarget ?: return
    if (currentTarget.get() !== target) {
      target.requestRelease(this, false)
      return
    }
    boundTarget = null
    target.syncInfo.remove(this)
    isBound = false
    onRelease()
  }

  /** Called on the GL thread when the context is (re)made; subclasses rebuild after calling super. */
  open fun onRebound() {
    isBound = true
  }

  /** Called on the GL thread when the context goes away or the object is released. */
  protected abstract fun onRelease()

  companion object {
    private val currentTarget = ThreadLocal<RenderTarget>()

    /**
     * Called on a GL thread whose context was just made: objects made on this thread from now on
     * are bound to it, and the ones it held before a context loss are rebound.
     */
    @JvmStatic
    fun attach(target: RenderTarget) {
      currentTarget.set(target)
      for (obj in target.syncInfo.objects()) {
        obj.onRebound()
      }
    }

    /**
     * Called on a GL thread before it destroys its context: every bound object lets its resources
     * go. After a shut-down the thread forgets them; otherwise they are rebound by the next [attach].
     */
    @JvmStatic
    fun detach(target: RenderTarget, wasShutDown: Boolean) {
      for (obj in target.syncInfo.objects()) {
        obj.isBound = false
        obj.onRelease()
        if (wasShutDown) {
          obj.boundTarget = null
        }
      }
      if (wasShutDown) {
        target.syncInfo.clear()
        currentTarget.remove()
      }
    }

    /**
     * Reads and clears the GL error flags; true when the last GL calls failed (for instance an
     * upload that ran out of memory), so the caller can free memory and try again.
     */
    @JvmStatic
    fun isObjectDynamic(): Boolean {
      var failed = false
      while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
        failed = true
      }
      return failed
    }
  }
}

package canvas

import android.graphics.Rect
import android.opengl.GLES20

/**
 * The render state of one GL thread: the viewport it draws into. Enabling it makes it the
 * [currentThread] state of the calling thread and applies its viewport there.
 */
class GlRenderThread @JvmOverloads constructor(initialSize: Int = 0) {
  val viewport = Rect(0, 0, initialSize, initialSize)

  private var active = false

  /** Sets the viewport size; applied at once while this state is enabled. */
  fun setSize(width: Int, height: Int) {
    viewport.set(0, 0, width, height)
    if (active) {
      GLES20.glViewport(0, 0, width, height)
    }
  }

  /** Makes this the calling thread's state (true) or lets it go (false). */
  fun setEnabled(enabled: Boolean) {
    active = enabled
    if (enabled) {
      current.set(this)
      GLES20.glViewport(0, 0, viewport.width(), viewport.height())
    } else if (current.get() === this) {
      current.remove()
    }
  }

  companion object {
    private val current = ThreadLocal<GlRenderThread>()

    /** The enabled state of the calling thread, null on a thread without one. */
    @JvmStatic
    val currentThread: GlRenderThread?
      get() = current.get()
  }
}

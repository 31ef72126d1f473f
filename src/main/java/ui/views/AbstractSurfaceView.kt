/*
 * An abstract surface view that registers itself as its own holder's callback, clearing the
 * destroyed flag and calling render(true) when the surface is created, and setting the flag when
 * it is destroyed.
 */
package ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import app.gl.BaseSurfaceView
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : BaseSurfaceView(context, attrs, defStyle), SurfaceHolder.Callback {

  var willDrawUi = true
  /**
   * False from surface creation until destruction, then true; atomic so it can be read from
   * threads other than the one running the callbacks.
   */
  val destroyed = AtomicBoolean(false)

  init {
    uiDensity = resources.displayMetrics.density
    // A SurfaceView skips onDraw by default, and this turns that off.
    setWillNotDraw(false)
    holder.addCallback(this)
  }

  final override fun surfaceCreated(holder: SurfaceHolder) {
    destroyed.set(false)
    render(true)
  }

  final override fun surfaceChanged(
      holder: SurfaceHolder,
      format: Int,
      width: Int,
      height: Int
  ) {
    // nothing
  }

  final override fun surfaceDestroyed(holder: SurfaceHolder) {
    destroyed.set(true)
  }
}

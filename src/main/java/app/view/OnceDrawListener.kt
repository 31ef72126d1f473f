/*
 * Runs a callback once, on the first draw reported after registration. onceDrawn registers a
 * OnceDrawListener at once if the view is attached and its observer is alive. Otherwise it waits
 * for the next attach, registers then, and drops its attach listener. The listener guards with a
 * fired flag and removes itself in a later main-thread message.
 */
package app.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

class OnceDrawListener(private val view: View, private val callback: () -> Unit) :
    ViewTreeObserver.OnDrawListener {

    /**
     * Stays true after the first draw, so draws arriving before the posted removal runs do not
     * call the callback again.
     */
    private var fired = false

    private val handler = Handler(Looper.getMainLooper())

    object DrawListenerUtil {
        fun View.onceDrawn(onDrawCallback: () -> Unit) {
            if (viewTreeObserver == null) return
            if (viewTreeObserver.isAlive && isAttachedToWindow) {
                try {
                    val observer = viewTreeObserver
                    observer?.addOnDrawListener(OnceDrawListener(this, onDrawCallback))
                } catch (e: IllegalStateException) {
                    // the observer is no longer alive
                }
            } else {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        try {
                            val observer = viewTreeObserver
                            observer?.addOnDrawListener(OnceDrawListener(this@onceDrawn, onDrawCallback))
                        } catch (e: IllegalStateException) {
                            // the observer is no longer alive
                        }
                        // Removed after the first attach, so later re-attaches do not register
                        // further draw listeners.
                        this@onceDrawn.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
        }
    }

    override fun onDraw() {
        if (fired) {
            return
        }

        fired = true
        callback()

        // Removal is posted rather than done here because ViewTreeObserver throws if a draw
        // listener is removed inside onDraw.
        handler.post {
            val observer = view.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnDrawListener(this)
            }
        }
    }
}

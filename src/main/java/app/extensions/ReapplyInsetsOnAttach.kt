package app.extensions

import android.view.View

/**
 * Requests insets again once the view is attached to a window.
 */
internal class ReapplyInsetsOnAttach : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removed first so the request happens only on the first attach.
        view.removeOnAttachStateChangeListener(this)
        // Insets sent while detached are lost, so they are asked for again.
        view.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}

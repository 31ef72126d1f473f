package app.extensions

import android.view.View

/**
 * Shows the view when [visible], otherwise removes it from the layout (GONE); callers that must
 * keep the space of a hidden view use isInvisible instead.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

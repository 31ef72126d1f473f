package app.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Sets an insets listener that gets the initial padding (or margins) of the view.
 * Insets are requested right away if the view is attached, otherwise once it gets attached.
 */
fun View.applyInsets(padding: Boolean = true, composableContent: (View, WindowInsetsCompat, Rect) -> Unit) {
    // Taken once here, so later inset passes always add to the first value and do not grow.
    val originalPadding =
        if (padding) {
            Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } else {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run { Rect(leftMargin, topMargin, rightMargin, bottomMargin) } ?: Rect(0, 0, 0, 0)
        }
    ViewCompat.setOnApplyWindowInsetsListener(
        this,
    ) { view, insets -> composableContent(view, insets, originalPadding); insets }

    // requestApplyInsets does nothing until the view is attached, so it waits for attach instead.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(ReapplyInsetsOnAttach())
    }
}

/*
 * Insets callback that sets a view's bottom padding or bottom margin to its initial offset plus
 * the navigation bar inset plus an extra amount.
 */
package app.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/**
 * Adds the navigation bar bottom inset to the initial bottom padding or bottom margin.
 */
internal class ApplyBottomInsets(
    private val extra: Int = 0,
    private val padding: Boolean,
) : (View, WindowInsetsCompat, Rect) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat, initialOffset: Rect) {
        initialOffset.apply {
            if (this@ApplyBottomInsets.padding) {
                // The value is built from the initial offset, so repeated inset passes do not
                // stack. For example, initial 16 plus nav bar 48 plus extra 8 gives 72.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + extra)
            } else {
                // The layout params must be MarginLayoutParams. Only the bottom margin changes.
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = initialOffset.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + extra }
            }
        }
    }
}

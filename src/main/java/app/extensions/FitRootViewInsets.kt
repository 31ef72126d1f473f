package app.extensions

import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Applies extra bottom padding to the view so that it stays above the keyboard,
 * or above the navigation bar while the keyboard is hidden.
 */
internal class FitRootViewInsets(
    private val root: View,
    private val minPadding: Int = 0,
) : (View, WindowInsetsCompat, Rect) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat, initialOffset: Rect) {
        val bottom: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the IME inset is exactly the keyboard height, and 0 when it is
                // hidden.
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else {
                val keyboardHeight = insets.systemWindowInsetBottom
                // Below 96dp the system inset is taken as the navigation bar, not the keyboard.
                // For example, at density 3 the limit is 288px.
                if (keyboardHeight > KEYBOARD_HEIGHT_MIN * root.resources.displayMetrics.density) keyboardHeight else 0
            }.let { initialOffset.bottom + if (it > 0) it else minPadding + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom }

        // While the keyboard shows, minPadding and the nav-bar inset are left out.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }

    companion object {
        private const val KEYBOARD_HEIGHT_MIN = 96
    }
}

package slider

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import views.AbstractView

/**
 * Base of the editor's slider views: a touch that starts on the slider belongs to it until the
 * finger lifts, so scrolling parents (a panel list, a bottom sheet) do not take the drag over.
 */
abstract class BaseSliderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : AbstractView(context, attrs, defStyleAttr, defStyleRes) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return isEnabled
    }
}

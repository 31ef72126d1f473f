// Stand-in for the camera SDK's SingleTapListener (absent from the first commit), written from its caller
// CameraGesturesView (its tap handler's onSingleTap).
package callbacks

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView

/**
 * Passes a confirmed single tap at (x, y) on [view] on to its camera gesture callback (which sets the
 * exposure point there), unless the view's exposure gesture is switched off.
 */
class SingleTapListener(private val view: CameraGesturesView) : (Float, Float) -> Unit {
    override fun invoke(x: Float, y: Float) {
        if (view.exposureGestureEnabled) view.cameraGestureCallback?.onSingleTap(x, y)
    }
}

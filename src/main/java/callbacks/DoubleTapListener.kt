// Stand-in for the camera SDK's DoubleTapListener (absent from the first commit), written from its caller
// CameraGesturesView (its tap handler's onDoubleTap).
package callbacks

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView

/** Passes a double tap on [view] on to its camera gesture callback. */
class DoubleTapListener(private val view: CameraGesturesView) : () -> Unit {
    override fun invoke() {
        view.cameraGestureCallback?.onDoubleTap2()
    }
}

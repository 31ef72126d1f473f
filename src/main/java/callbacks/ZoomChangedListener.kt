// Stand-in for the camera SDK's ZoomChangedListener (absent from the first commit), written from its caller
// CameraGesturesView (its pinch handler's onZoomChanged).
package callbacks

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView

/** Passes a pinch zoom level (0..1000) of [view] on to its camera gesture callback. */
class ZoomChangedListener(private val view: CameraGesturesView) : (Int) -> Unit {
    override fun invoke(zoom: Int) {
        view.cameraGestureCallback?.onZoom(zoom)
    }
}

/*
 * Turns raw touches into zoom, single-tap and double-tap events. Every event goes to both a scale
 * detector and a gesture detector. Each detector is wrapped in a small handler whose callback
 * properties are set at construction to listener objects built with this view.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import callbacks.DoubleTapListener
import callbacks.SingleTapListener
import callbacks.ZoomChangedListener
import kotlin.math.max
import kotlin.math.min

class CameraGesturesView : View {

    interface CameraGestureCallback {
        fun onZoom(zoom: Int)
        fun onSingleTap(x: Float, y: Float)
        fun onDoubleTap2()
    }

    var cameraGestureCallback: CameraGestureCallback? = null
    var exposureGestureEnabled = true

    private val scaleHandler = ScaleGestureHandler(context).apply {
        onZoomChanged = ZoomChangedListener(this@CameraGesturesView)
    }

    private val tapHandler = TapGestureHandler(context).apply {
        onSingleTap = SingleTapListener(this@CameraGesturesView)
        onDoubleTap = DoubleTapListener(this@CameraGesturesView)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleHandler.scaleDetector.onTouchEvent(event)
        tapHandler.gestureDetector.onTouchEvent(event)
        // Returning true consumes every event, including ACTION_DOWN. The detectors need this to
        // keep receiving the rest of each gesture.
        return true
    }


    private class ScaleGestureHandler(context: Context) {

        var onZoomChanged: (zoom: Int) -> Unit = {}

        /**
         * The accumulated zoom persists across gestures and stays between 0 and 1000.
         */
        var zoomLevel = 0f

        val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // This is the change in finger span, in pixels, since the previous scale event; it
                // is positive when the fingers spread apart.
                val delta = (detector.currentSpan - detector.previousSpan)
                if (delta != 0F) {
                    // Accumulate span changes into a zoom level clamped to 0..1000
                    zoomLevel = min(1000f, max(zoomLevel + delta / 0.5f, 0f))
                    // Each pixel of span change moves the level by 2, so from 100 a 30 px spread
                    // gives 160. The float is truncated to Int before the callback.
                    onZoomChanged(zoomLevel.toInt())
                }
                return true
            }
        })
    }


    private class TapGestureHandler(context: Context) {
        var onSingleTap: (x: Float, y: Float) -> Unit = { _: Float, _: Float -> }
        var onDoubleTap: () -> Unit = {}

        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // This fires only after the double-tap timeout passes with no second tap, so a double
            // tap never also produces a single tap.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (e == null) return false
                onSingleTap(e.x, e.y)
                return true
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                onDoubleTap()
                return true
            }
        })
    }
}

/*
 * Turns off every drag path of a Material bottom sheet, so gestures on the sheet do not move it.
 * Touch interception and touch handling return false, nested scrolls are refused, and the
 * pre-scroll and stop callbacks do nothing.
 */
package com.fenriro.android.sdk.ve.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor():super()
    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is set from layout
     * XML.
     */
    constructor(context: Context, attrs: AttributeSet):super(context,attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean = false

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float) = false

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // do nothing
    }

    /**
     * Because this returns false, the sheet takes part in no nested scroll, so its other nested
     * callbacks should not see a gesture.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int) = false

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        //do nothing
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) = false

}

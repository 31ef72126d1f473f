/*
 * Builds a hint popup and shows it above an anchor view. The layout is inflated and measured at
 * its natural size. The centre of the anchor, compared with that width, decides which side the
 * arrow hugs. The constraints are rewritten for that side, and the window is placed so its
 * matching edge lines up with the anchor's edge. The shown PopupWindow is returned, and the caller
 * is responsible for dismissing it.
 */
package com.fenriro.sdk.cameraui.ui

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import popup.PopUpFactory
import us.calrivo.R

internal class DraftsPopUpManager : PopUpFactory {

    private enum class ArrowSide { START, END }

    override fun showPopUp(rootView: View, anchor: View): PopupWindow {

        // Calculate the desired popup center position.
        // It is the horizontal middle of the anchor at its top edge
        val desiredPopupPoint = Point(anchor.x.toInt() + anchor.width / 2, anchor.y.toInt())

        val popupWindow = PopupWindow(anchor.context)
        // A transparent background lets the layout's own shape show through, and having a
        // background set lets outside touches close the window.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val inflater = LayoutInflater.from(anchor.context)
        val contentView =
            inflater.inflate(R.layout.layout_drafts_popup, null) as ConstraintLayout

        val textView = contentView.findViewById<TextView>(R.id.popupText)
        textView.text = anchor.context.getString(R.string.drafts_popup_hint)

        popupWindow.contentView = contentView
        popupWindow.isOutsideTouchable = true

        // Measure the content view to determine which side is the most appropriate for the arrow placement
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // END is chosen when the anchor's centre is further from the left than the popup is wide,
        // so there is room to extend leftwards. For example, an anchor at x 600 with width 100 has
        // its centre at 650, so a 400 px popup takes END.
        val arrowSide = if (desiredPopupPoint.x > contentView.measuredWidth) ArrowSide.END else ArrowSide.START
        // The corner radius is used as the arrow's inset, so the arrow sits clear of the rounded
        // corner.
        val arrowMargin = anchor.context.resources.getDimensionPixelSize(R.dimen.popup_corner_radius)

        val constraintSet = ConstraintSet()
        // clone copies the inflated constraints. connect only edits this set, and nothing changes
        // on screen until applyTo.
        constraintSet.clone(contentView)
        // Apply necessary constraints on views
        when (arrowSide) {
            ArrowSide.START -> {
                constraintSet.connect(
                    R.id.popupArrow, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, arrowMargin
                )
            }
            ArrowSide.END -> {
                constraintSet.connect(
                    R.id.popupArrow, ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, arrowMargin
                )
            }
        }

        constraintSet.applyTo(contentView)

        // Both cases put the popup's bottom a margin above the anchor's top. For END, the popup's
        // right edge meets the anchor's right edge: with the numbers above, x = 600 - 400 + 100 =
        // 300.
        val popupPoint = when (arrowSide) {
            ArrowSide.START -> {
                Point(
                    anchor.x.toInt(),
                    anchor.y.toInt() - popupWindow.contentView.measuredHeight - anchor.context.resources.getDimensionPixelSize(R.dimen.popup_view_margin)
                )
            }
            ArrowSide.END -> {
                Point(
                    anchor.x.toInt() - popupWindow.contentView.measuredWidth + anchor.width,
                    anchor.y.toInt() - popupWindow.contentView.measuredHeight - anchor.context.resources.getDimensionPixelSize(R.dimen.popup_view_margin)
                )
            }
        }

        popupWindow.showAtLocation(
            rootView,
            Gravity.NO_GRAVITY,
            popupPoint.x,
            popupPoint.y
        )

        return popupWindow
    }
}

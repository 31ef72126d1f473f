/*
 * Adjusts child margins after the normal measure pass so icons and picker groups share one column.
 * It finds the widest leading picker among the group children and the widest icon capped at that
 * width. It then sets start margins from both widths.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import callbacks.IconItemFilter
import callbacks.PickerGroupFilter
import com.fenriro.sdk.core.ui.widget.TitledImageView
import extensions.setMargins
import us.calrivo.R

internal class CustomIconsContainerLayout : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private fun getMaxPickerWidth(): Int {
        // Takes the first ItemPickerView in each ViewGroup child, or 0 when a group has none.
        // maxOf requires at least one ViewGroup child.
        val maxPickerWidth = children
            .filter { it is ViewGroup }
            .maxOf { (it as ViewGroup).children.filterIsInstance<ItemPickerView>().firstOrNull()?.measuredWidth ?: 0 }
        return maxPickerWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val maxPickerWidth = getMaxPickerWidth()
        var maxWidth = 0

        // get max width of icon, which can be <= [maxPickerWidth]
        for (view in children) {
            val childWidth: Int
            childWidth = when (view) {
                is TitledImageView -> {
                    view.measuredWidth
                }
                is ViewGroup -> {
                    // width of the first icon inside the group
                    view.children.filterIsInstance<TitledImageView>().firstOrNull()?.measuredWidth
                        ?: 0
                }
                else -> {
                    0
                }
            }

            // A child wider than the picker width caps the result at that width, so maxWidth never
            // exceeds maxPickerWidth. With a picker width of 120 and icon widths 80, 150 and 100,
            // the value goes 80, then 120, and stays 120.
            if (childWidth > maxPickerWidth) {
                maxWidth = maxPickerWidth
            }
            else if (childWidth > maxWidth) {
                maxWidth = childWidth
            }
        }

        children.filter(IconItemFilter).forEach {
            // Moves each icon past the picker column and centres it within maxWidth: 120 + (120 -
            // 80) / 2 = 140 for an 80 px icon.
            it.setMargins(start = maxPickerWidth + (maxWidth - it.measuredWidth) / 2)
        }

        children.filter(PickerGroupFilter).forEach {
            if (it !is ViewGroup) return@forEach
            val view: View? = (it as ViewGroup).children.find { i -> i is TitledImageView }
            val childWidth: Int
            val margin: Int
            // The group's first non-titled child is centred on the titled view's width, shifted by
            // the image inset and given a matching negative end margin. Groups without such a
            // child are skipped.
            if (view != null) {
                childWidth = view.measuredWidth
                // measure space which will be occupied by images inside the icon group
                val image = view.findViewById<View>(R.id.titledImageImage)
                    ?: throw IllegalArgumentException("Required value was null.")
                // This is half the gap between the titled view and its image, which is the image's
                // inset on each side.
                margin = (view.measuredWidth - image.measuredWidth) / 2
            } else {
                margin = 0
                childWidth = 0
            }

            (it.children.find { i -> i !is TitledImageView} ?: return@forEach)
                .setMargins(
                    start = (maxWidth - childWidth) / 2 + margin,
                    end = -margin
                )
        }
    }
}

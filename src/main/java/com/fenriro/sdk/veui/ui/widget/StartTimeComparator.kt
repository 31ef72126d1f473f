/*
 * Orders board child views by the start time of their tagged effect; BoardView uses it to assign z
 * order.
 */
package com.fenriro.sdk.veui.ui.widget

import android.view.View
import java.util.Comparator

class StartTimeComparator<T>(private val boardView: BoardView) : Comparator<T> {
    override fun compare(prev: T, curr: T): Int {
        val touchedA =
            boardView.effectOf(prev as View)?.startTime()
        val touchedB =
            boardView.effectOf(curr as View)?.startTime()
        // compareValues sorts a view with no effect, and so a null start time, before any view
        // that has one.
        return compareValues(touchedA, touchedB)
    }
}

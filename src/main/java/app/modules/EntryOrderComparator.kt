/*
 * Sorts comment entities newest first, because compare hands b's dateTime to compareValues before
 * a's. Any element that is not a CommentUiEntity throws ClassCastException.
 */
package app.modules

import comments2.CommentUiEntity
import java.util.Comparator

class EntryOrderComparator<T> : Comparator<T> {

    // Descending order by dateTime
    override fun compare(a: T, b: T): Int {
        val bDate = (b as CommentUiEntity).dateTime
        val aDate = (a as CommentUiEntity).dateTime
        return compareValues(bDate, aDate)
    }
}

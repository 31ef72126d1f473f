/*
 * Declares how a start and end value are turned into display text.
 */
package app.format

interface RangeFormatter {
    fun format(start: Long, end: Long): String
}

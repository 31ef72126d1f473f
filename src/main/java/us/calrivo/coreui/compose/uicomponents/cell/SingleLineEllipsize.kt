/*
 * Pairs each ellipsize mode with a visible-character cap; DISABLED's cap is Int.MAX_VALUE.
 */
package us.calrivo.coreui.compose.uicomponents.cell

enum class SingleLineEllipsize(val maxVisibleChars: Int) {
    DEFAULT(16),
    DISABLED(Int.MAX_VALUE)
}

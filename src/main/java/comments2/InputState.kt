/*
 * Holds the comment input's text and a cursor shift, empty and zero by default.
 */
package comments2

data class InputState(
	val text: String = "",
	val cursorShift: Int = 0
)

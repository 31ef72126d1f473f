/*
 * Wraps a one-argument callback as a function object, so that the mode set at construction decides
 * which type the argument is cast to before it is passed on.
 */
package app.selection

import androidx.compose.ui.layout.LayoutCoordinates

class CallbackAdapter(
    @JvmField
    val mode: Int,
    @JvmField
    val callback: (Any?) -> Unit
) : (Any?) -> Unit {

    // Mode 0 forwards a checked-state change, any other mode forwards layout coordinates.
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null or non-Boolean argument makes this cast throw.
                val checked = p1 as Boolean
                callback(checked)
            }
            else -> {
                val layoutCoordinates = p1 as LayoutCoordinates
                callback(layoutCoordinates)
            }
        }
    }
}

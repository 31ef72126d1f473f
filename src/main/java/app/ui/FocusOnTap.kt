/*
 * Requests focus through the given requester when invoked with layout coordinates, which it
 * ignores, and does nothing when shouldFocus is false.
 */
package app.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates

internal class FocusOnTap(
    private val shouldFocus: Boolean,
    private val focusRequester: FocusRequester
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        if (shouldFocus) {
            focusRequester.requestFocus()
        }
    }
}

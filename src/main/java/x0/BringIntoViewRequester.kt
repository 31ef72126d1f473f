/*
 * Declares a suspending request to bring a rectangle, or null, into view.
 */
package x0

interface BringIntoViewRequester {
    suspend fun bringIntoView(localRect: androidx.compose.ui.geometry.Rect?)
}

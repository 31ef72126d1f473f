/*
 * Holds an empty composable lambda that DialogHostView uses as its starting content.
 */
package app.compose.dialog

import androidx.compose.runtime.Composable

object ContentHolder {
    val defaultContent: @Composable () -> Unit = { }
}

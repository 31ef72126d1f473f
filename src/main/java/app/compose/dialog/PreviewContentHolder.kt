/*
 * Holds an empty composable lambda exposed as previewContent.
 */
package app.compose.dialog

import androidx.compose.runtime.Composable

object PreviewContentHolder {
    val previewContent: @Composable () -> Unit = { }
}

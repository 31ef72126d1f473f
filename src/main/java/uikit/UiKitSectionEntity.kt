/*
 * Pairs a caption with composable content; toString prints the description and the lambda's own
 * string.
 */
package uikit

import androidx.compose.runtime.Composable

data class UiKitSectionEntity(
    val description: String,
    val content: @Composable () -> Unit
) {
    override fun toString(): String =
        "UiKitSectionUiEntity(description=$description, content=$content)"
}

/*
 * Variant loading slot content that draws the avatar placeholder.
 */
package avatar2

import androidx.compose.runtime.Composable

val VariantLoadingSlotContent: @Composable () -> Unit = {
    AvatarComposables.AvatarViewPlaceholder()
}

/*
 * Variant failure slot content that draws the avatar placeholder.
 */
package avatar2

import androidx.compose.runtime.Composable

val VariantFailureSlotContent: @Composable () -> Unit = {
    AvatarComposables.AvatarViewPlaceholder()
}

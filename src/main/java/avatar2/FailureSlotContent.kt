/*
 * Failure slot content that draws the avatar placeholder.
 */
package avatar2

import androidx.compose.runtime.Composable

val FailureSlotContent: @Composable () -> Unit = {
    AvatarComposables.AvatarViewPlaceholder()
}

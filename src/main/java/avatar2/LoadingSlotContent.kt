/*
 * Loading slot content that draws the avatar placeholder.
 */
package avatar2

import androidx.compose.runtime.Composable

val LoadingSlotContent: @Composable () -> Unit = {
    AvatarComposables.AvatarViewPlaceholder()
}

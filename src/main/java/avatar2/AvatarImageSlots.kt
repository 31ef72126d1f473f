/*
 * Shared loading and failure slots, both showing the avatar placeholder.
 */
package avatar2

import androidx.compose.runtime.Composable

object AvatarImageSlots {
    val loadingSlot: @Composable () -> Unit = LoadingSlotContent

    val failureSlot: @Composable () -> Unit = FailureSlotContent
}

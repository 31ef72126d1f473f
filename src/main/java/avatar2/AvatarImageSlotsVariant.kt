package avatar2

import androidx.compose.runtime.Composable

/**
 * Slot pair passed to UrlImage in FeedAvatarElement; both slots show the placeholder.
 */
object AvatarImageSlotsVariant {
    /**
     * Slot shown while the image is loading.
     */
    val loadingSlot: @Composable () -> Unit = VariantLoadingSlotContent

    /**
     * Slot shown when the loading fails.
     */
    val failureSlot: @Composable () -> Unit = VariantFailureSlotContent
}

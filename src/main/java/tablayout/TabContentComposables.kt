package tablayout

import androidx.compose.runtime.Composable

/**
 * Holds a default page block that draws nothing for any page index.
 */
private object TabContentComposables {
    /**
     * Page content block that renders nothing for the given page.
     */
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    val tabContentComposable: @Composable (Int) -> Unit =
        @Composable { page ->
        }
}

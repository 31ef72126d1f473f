package tablayout

import androidx.compose.runtime.Composable

/**
 * Composable block that renders nothing.
 */
@Suppress("MemberVisibilityCanBePrivate")
private object TabRowComposables {
    /**
     * Default tab row block that draws nothing.
     */
    val tabRowComposable: @Composable () -> Unit =
        @Composable {
        }
}

/*
 * Holds two composable lambdas that draw nothing when invoked.
 */
package app.compose.content

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val loadingContent: @Composable () -> Unit = {}
    val fadeInContent: @Composable () -> Unit = {}
}

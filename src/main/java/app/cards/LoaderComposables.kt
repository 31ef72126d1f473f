/*
 * Exposes a fixed BoxScope composable lambda that shows a LottieLoader.
 */
package app.cards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.ui.progress.LottieLoader

object LoaderComposables {
    val loaderLambda: @Composable BoxScope.() -> Unit = { LottieLoader() }
}

/*
 * Holds fixed composable lambdas: a BoxScope background that shows the network error message, and
 * a preview that wraps a call in CardBackground.
 */
package app.cards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.cards2.showPreview as CardPreview
import app.dispatch.InitFunction

object CardComposables {
    val cardBackgroundLambda: @Composable BoxScope.() -> Unit = { NetworkErrorMessage(this) }

    /**
     * CardPreview below passes this lambda to showPreview.
     */
    val previewLambda: @Composable () -> Unit =
        { CardBackground { InitFunction(1).invoke() } }

    private val cardPreviewLambda: @Composable () -> Unit =
        { CardPreview(previewLambda) }
}

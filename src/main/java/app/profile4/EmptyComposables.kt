/*
 * Holds two composable lambdas that emit nothing, for use as empty content slots.
 */
package app.profile4

import androidx.compose.runtime.Composable

object EmptyComposables {
    val NoopContent = @Composable {
    }

    val ContentLambda = @Composable {
    }
}

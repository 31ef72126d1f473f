/*
 * Holds three shared composable lambdas, each of which renders nothing when invoked.
 */
package app.paging.ui

import androidx.compose.runtime.Composable

internal object ComposeSingletons {
    val contentLambda1: (@Composable () -> Unit) = {}
    val contentLambda2: (@Composable () -> Unit) = {}
    val contentLambda3: (@Composable () -> Unit) = {}
}

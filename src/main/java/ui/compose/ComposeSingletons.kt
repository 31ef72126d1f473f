/*
 * Holds one shared composable lambda whose body emits nothing.
 */
package ui.compose

import androidx.compose.runtime.Composable

object ComposeSingletons {
    val contentLambda: @Composable () -> Unit = { }
}

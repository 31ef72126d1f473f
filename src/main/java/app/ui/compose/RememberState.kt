/*
 * Keeps one MutableState across recompositions, so a changed `value` argument is ignored after the
 * first composition.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
internal fun <T> rememberState(value: T) = remember { mutableStateOf(value) }

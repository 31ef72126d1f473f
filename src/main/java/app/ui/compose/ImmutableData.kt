package app.ui.compose

import androidx.compose.runtime.Immutable

/**
 * Wraps a value that Compose cannot prove stable (a callback, a frame, a key) so that composables
 * taking it skip recomposition while the same value is passed again.
 */
@Immutable
data class ImmutableData<out T>(val data: T)

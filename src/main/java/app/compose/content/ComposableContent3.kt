package app.compose.content

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** A piece of screen content that lays itself out into the caller's Column. */
interface ComposableContent3 {
    @Composable
    fun invoke(scope: ColumnScope)
}

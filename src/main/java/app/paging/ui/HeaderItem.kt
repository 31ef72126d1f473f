/*
 * Lazy item lambda that ignores its item scope and only invokes the wrapped content.
 */
package app.paging.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HeaderItem(
    private val content: @Composable () -> Unit)
    : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        return content()
    }
}

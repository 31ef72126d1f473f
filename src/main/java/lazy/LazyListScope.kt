/*
 * Declares a scope for adding entries to a lazy list: one item, one sticky header, or a counted
 * run of items with per-index keys and content types.
 */
package lazy

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

public interface LazyListScope {
    public fun stickyHeader(
        key: Any?,
        contentType: Any?,
        content: @Composable LazyItemScope.() -> Unit,
    ) {
        throw IllegalStateException("The method is not implemented")
    }
    /**
     * The key is optional and contentType defaults to null for each index. The default body
     * throws, so an implementer must override it before use.
     */
    public fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    ) {
        throw IllegalStateException("The method is not implemented")
    }
    /**
     * Has no default body, so every implementer must provide it.
     */
    public fun item(
        key: Any?,
        contentType: Any?,
        content: @Composable LazyItemScope.() -> Unit,
    )
}

/*
 * Key provider that maps a list index to itemKey applied to the item there.
 */
package app.paging.ui

import app.paging.PagingState

internal class ItemAt(
    private val pageState: PagingState<*, *>,
    private val itemKey: (Any) -> Any)
    : (Int) -> Any {

    override fun invoke(index: Int) : Any {
        return pageState.items.get(index).let { itemKey(it) }
    }
}

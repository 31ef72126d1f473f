/*
 * Defines the two tab pages and builds each tab's title-only UI entity.
 */
package us.calrivo.nft.main.elements

import tabs.TabLayoutUiEntity

import us.calrivo.R

internal enum class TabPages {
    STOCK,
    MARKET;

    /**
     * The `when` has no else branch, so a new constant will not compile until it gets a title
     * resource.
     */
    fun toTabLayoutUiEntity(): TabLayoutUiEntity.Tab = TabLayoutUiEntity.Tab(
        titleResId = when (this) {
            STOCK -> R.string.stock
            MARKET -> R.string.market
        },
    )

    /**
     * An empty companion lets extension members be called as TabPages.something.
     */
    companion object
}

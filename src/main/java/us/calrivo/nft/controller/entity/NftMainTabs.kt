/*
 * Maps each NFT main tab to a fixed integer index, starting at zero.
 */
package us.calrivo.nft.controller.entity

enum class NftMainTabs(val index: Int) {
    STOCK(0),
    MARKET(1),
}

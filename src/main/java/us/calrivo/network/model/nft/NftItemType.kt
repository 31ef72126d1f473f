/*
 * Serializable tag naming the two kinds of NFT item: glasses and case.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.Serializable

@Serializable
enum class NftItemType {
    GLASSES, CASE
}

/*
 * Lists the NFT kinds the market API sends as lowercase strings, and maps each one to its domain
 * asset.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.cheelee.domain.entity.NftAsset

@Serializable
enum class NftType {
    @SerialName("glasses")
    GLASSES,

    @SerialName("case")
    CASE;

    fun mapToDomain(): NftAsset = when (this) {
        GLASSES -> NftAsset.Glasses
        CASE -> NftAsset.Case
    }
}

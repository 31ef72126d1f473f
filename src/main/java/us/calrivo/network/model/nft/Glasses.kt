/*
 * Serializable NftItem that reads its glasses data from the JSON key "object", with its type fixed
 * to GLASSES.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Glasses(
    @SerialName("object")
    override val glassesObject: GlassesObject,
) : NftItem {
    override val type: NftItemType = NftItemType.GLASSES
}

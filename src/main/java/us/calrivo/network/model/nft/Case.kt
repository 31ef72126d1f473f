package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input without a "type" key still decodes and leaves itemType as CASE. The "object" key is
 * required.
 */
@Serializable
data class Case(
    @SerialName("object") val caseObject: CaseObject,
) : NftItem {
    // Kept out of the constructor so it takes no part in equals, hashCode and toString.
    @SerialName("type")
    override val itemType: NftItemType = NftItemType.CASE
}

/*
 * Serializable pairing of an NftType with its AssetObject, read from the JSON key "object".
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Asset(
    val type: NftType,
    @SerialName("object") val assetObject: AssetObject
)

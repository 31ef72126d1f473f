/*
 * Serializable asset details where id is required, while image and rarity default to null, so JSON
 * may omit them.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.Rarity

@Serializable
data class AssetObject(
    val id: String,
    val image: String? = null,
    val rarity: Rarity? = null,
)

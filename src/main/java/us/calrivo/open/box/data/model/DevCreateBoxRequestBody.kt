/*
 * Serializable body holding a rarity and a loot type, the latter encoded under the name
 * content_type.
 */
package us.calrivo.open.box.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.Rarity
import us.calrivo.open.box.data.loot.LootType

@Serializable
data class DevCreateBoxRequestBody(
    val rarity: Rarity,
    @SerialName("content_type")
    val contentType: LootType
)

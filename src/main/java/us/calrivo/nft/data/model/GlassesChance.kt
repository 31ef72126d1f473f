/*
 * Serializable pair of a Rarity and an image string for glasses.
 */
package us.calrivo.nft.data.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.Rarity

@Serializable
data class GlassesChance(
    val rarity: Rarity,
    val image: String,
)

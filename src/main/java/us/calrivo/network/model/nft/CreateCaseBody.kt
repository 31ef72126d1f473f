/*
 * Serializable request body that carries a case rarity as an integer.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.Serializable

@Serializable
data class CreateCaseBody(
    val rarity: Int
)

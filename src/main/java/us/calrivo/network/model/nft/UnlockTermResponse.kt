/*
 * Carries the minimum level read from the JSON field min_level.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnlockTermResponse(
    @SerialName("min_level")
    val minLevel: Int
)

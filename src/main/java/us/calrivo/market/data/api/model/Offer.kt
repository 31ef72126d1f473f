/*
 * Holds one market offer as decoded from JSON, with a seller id that may be null.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Offer(
    val id: String,

    val price: Float,

    val asset: Asset,

    @SerialName("seller_user_id")
    val sellerUserId: String?
)

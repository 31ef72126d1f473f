/*
 * Holds one OrderResponse, read from JSON key "order" into the orderResponse property.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InternalPurchaseResponse(
    @SerialName("order")
    val orderResponse: OrderResponse,
)

/*
 * Serializable payload holding a single float price, encoded under JSON key price.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class InternalPurchaseRequest(
    val price: Float,
)

/*
 * Serializable response holding one required payment URL, read from the JSON key payment_url.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CompleteExternalResponse(
    @SerialName("payment_url") val paymentUrl: String
)

/*
 * Decodes a charge response, reading the charge_link field into chargeUrl.
 */
package us.calrivo.challenge.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChargeResponse(
    @SerialName("charge_link") val chargeUrl: String
)

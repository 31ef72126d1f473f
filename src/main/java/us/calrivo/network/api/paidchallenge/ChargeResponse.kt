/*
 * JSON response body whose charge_link value is read into chargeUrl.
 */
package us.calrivo.network.api.paidchallenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChargeResponse(
    @SerialName("charge_link")
    val chargeUrl: String
)

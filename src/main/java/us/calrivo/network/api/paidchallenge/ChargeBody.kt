/*
 * JSON request body for a charge, carrying success and failure redirect URLs plus the card
 * identifier.
 */
package us.calrivo.network.api.paidchallenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChargeBody(
    @SerialName("success_url")
    val successUrl: String,
    @SerialName("fail_url")
    val failUrl: String,
    @SerialName("card_id")
    val cardId: String
)

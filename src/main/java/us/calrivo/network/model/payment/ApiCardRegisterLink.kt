/*
 * Holds the card registration link read from the card_register_link key.
 */
package us.calrivo.network.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCardRegisterLink(
    @SerialName("card_register_link") val link: String
)

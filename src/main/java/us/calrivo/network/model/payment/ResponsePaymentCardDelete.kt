/*
 * Decodes a card-deletion reply, mapping the JSON keys card_id and is_deleted onto Kotlin
 * properties.
 */
package us.calrivo.network.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponsePaymentCardDelete(
    @SerialName("card_id") val cardId: String,
    @SerialName("is_deleted") val isDeleted: Boolean,
)

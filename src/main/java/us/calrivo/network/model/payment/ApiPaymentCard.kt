/*
 * Maps one payment card JSON object, renaming its snake_case keys to Kotlin properties.
 */
package us.calrivo.network.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization rejects input that lacks any key; addedAt
 * must decode as a Long.
 */
@Serializable
data class ApiPaymentCard(
    @SerialName("card_id") val id: String,
    @SerialName("card_type") val type: String,
    @SerialName("last_4_card_number") val last4Numbers: String,
    @SerialName("is_default") val primary: Boolean,
    @SerialName("added_at") val addedAt: Long,
    @SerialName("card_status") val status: String
)

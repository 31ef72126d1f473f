/*
 * Serializable body pairing an offer id with an amount kept as a string.
 */
package us.calrivo.internal.coin.sell.data.offer

import kotlinx.serialization.Serializable

@Serializable
internal data class AcceptOfferRequest(
    val amount: String,
    val id: String,
)

/*
 * Holds one coin's transfer terms, with every amount carried as a string.
 */
package us.calrivo.inner.coin.transfer.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only net_amount may be null.
 */
@Serializable
data class CoinTransferTermsResponse(
    val percentage: String,
    val min: String,
    val value: String,
    @SerialName("net_amount")
    val netAmount: String?,
)

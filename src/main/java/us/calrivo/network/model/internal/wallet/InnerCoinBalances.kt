/*
 * Holds three coin balances decoded from JSON, each kept as a string, not parsed to a number.
 */
package us.calrivo.network.model.internal.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InnerCoinBalances(
    @SerialName("lee") val lee: String,
    @SerialName("cheel") val cheel: String,
    @SerialName("usdt") val usdt: String,
)

/*
 * Wraps the JSON "balances" object, decoding it into InnerCoinBalances; visible only inside this
 * module.
 */
package us.calrivo.network.model.internal.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InnerWalletBalanceResponse(
    @SerialName("balances") val innerCoinBalances: InnerCoinBalances,
)

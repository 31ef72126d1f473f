/*
 * Serializable pair of a wallet address, sent under the wallet_address key, and its signature.
 */
package us.calrivo.network.model.ido

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletInfo(
    @SerialName("wallet_address") val walletAddress: String,
    val signature: String
)

/*
 * Groups per-coin transfer terms under the keys lee, cheel and usdt, with a withdraw gas limit and
 * a risk flag.
 */
package us.calrivo.inner.coin.transfer.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coin entries and the risk flag may be null, but withdraw_gas_limit must be present.
 */
@Serializable
data class TransferTermsResponse(
    @SerialName("lee")
    val lee: CoinTransferTermsResponse?,

    @SerialName("cheel")
    val cheel: CoinTransferTermsResponse?,

    @SerialName("usdt")
    val usdt: CoinTransferTermsResponse?,

    @SerialName("withdraw_gas_limit")
    val gasLimit: Long,

    @SerialName("is_high_risk_user")
    val isHighRiskUser: Boolean?,
)

package us.calrivo.network.model.external.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Smart contracts information response from the backend.
 * Pure data class without Android dependencies.
 */
@Serializable
data class ContractsResponse(
    @SerialName("address_cheel")
    val addressCheel: String,
    @SerialName("address_lee")
    val addressLee: String,
    @SerialName("address_stacking")
    val addressStacking: String,
    @SerialName("address_treasury")
    val addressTreasury: String,
    @SerialName("address_usdt")
    val addressUsdt: String,
    @SerialName("address_vesting")
    val addressVesting: String,
    @SerialName("address_case")
    val addressCase: String,
    @SerialName("address_glasses")
    val addressGlasses: String,
    @SerialName("address_trade_router")
    val addressTradeRouter: String
)

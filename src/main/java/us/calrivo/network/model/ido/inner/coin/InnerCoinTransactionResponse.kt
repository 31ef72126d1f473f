/*
 * Describes one inner-coin transaction as returned by the server. SerialName maps the snake_case
 * JSON keys to Kotlin properties, and direction, status and type decode through this package's
 * enums. The asset field uses the network model InnerCoin, not the domain entity that
 * InnerCoinRequest converts.
 */
package us.calrivo.network.model.ido.inner.coin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.InnerCoin
import us.calrivo.network.model.ido.TransactionDirection
import us.calrivo.network.model.ido.TransactionStatus

/**
 * No property has a default, so each key must be present by default, nullable ones included,
 * though they may hold null; amount stays a String.
 */
@Serializable
data class InnerCoinTransactionResponse(
    @SerialName("id")
    val id: String,
    @SerialName("direction")
    val direction: TransactionDirection,
    @SerialName("type")
    val type: InnerCoinTransactionCategory,
    @SerialName("tran_dt")
    val date: Long,
    @SerialName("amount")
    val amount: String,
    @SerialName("nft_id")
    val nftId: String?,
    @SerialName("asset")
    val innerCoin: InnerCoin,
    @SerialName("status")
    val status: TransactionStatus,
    @SerialName("tran_hash")
    val transactionHash: String?,
    @SerialName("from_address")
    val fromAddress: String?,
    @SerialName("to_address")
    val toAddress: String?,
    @SerialName("error")
    val error: String?,
    @SerialName("exchange_order_id")
    val exchangeOrderId: String?,
)

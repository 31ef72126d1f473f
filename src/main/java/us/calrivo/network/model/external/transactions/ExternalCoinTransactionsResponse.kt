/*
 * Describes one external coin transfer decoded from JSON, with its status and direction. Each
 * property takes its value from the snake_case key named in its SerialName.
 */
package us.calrivo.network.model.external.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.external.coin.ExternalCoin
import us.calrivo.network.model.ido.TransactionDirection
import us.calrivo.network.model.ido.TransactionStatus

/**
 * The amount is kept as the raw string, so no numeric parsing happens here. The hash, both
 * addresses and the error field may be null.
 */
@Serializable
data class ExternalCoinTransactionsResponse(
    @SerialName("id")
    val id: String,
    @SerialName("tran_hash")
    val transactionHash: String?,
    @SerialName("status")
    val status: TransactionStatus,
    @SerialName("from_address")
    val fromAddress: String?,
    @SerialName("to_address")
    val toAddress: String?,
    @SerialName("asset")
    val coin: ExternalCoin,
    @SerialName("amount")
    val amount: String,
    @SerialName("tran_dt")
    val date: Long,
    @SerialName("direction")
    val direction: TransactionDirection,
    @SerialName("error")
    val error: String?
)

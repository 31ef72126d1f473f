/*
 * Holds one page of inner-coin transactions decoded by kotlinx.serialization; the three page
 * tokens come from snake_case keys and each may be null.
 */
package us.calrivo.network.model.ido.inner.coin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransactionsResponse(
    val transactions: List<InnerCoinTransactionResponse>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?
)

/*
 * Holds one page of external coin transactions decoded from JSON.
 */
package us.calrivo.network.model.external.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable tokens for the current, next and previous page come with each list.
 */
@Serializable
data class ExternalTransactionsResponse(
    @SerialName("transactions")
    val transactions: List<ExternalCoinTransactionsResponse>,
    @SerialName("page_token")
    val pageToken: String?,
    @SerialName("next_page_token")
    val nextPageToken: String?,
    @SerialName("prev_page_token")
    val prevPageToken: String?
)

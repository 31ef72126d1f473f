/*
 * Serializable page of OrderResponse items with the current, next and previous page tokens, read
 * from snake_case JSON keys, each nullable.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiMarketHistoryList(
    val items: List<OrderResponse>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?,
)

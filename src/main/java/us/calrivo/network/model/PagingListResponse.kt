package us.calrivo.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of a list result: its items and the token of the next page (null on the last page).
 */
@Serializable
data class PagingListResponse<T>(
    val items: List<T>,
    @SerialName("next_page_token")
    val cursor: String? = null,
)

/*
 * Holds one page of public users decoded from JSON, with nullable tokens for the current, next and
 * previous pages.
 */
package us.calrivo.network.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserList(
    val users: List<ApiPublicUser>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?
)

/*
 * Holds one page of challenges decoded by kotlinx.serialization, plus nullable tokens for the
 * current, next and previous page.
 */
package us.calrivo.network.model.challenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiChallengeList(
    val challenges: List<ChallengeResponse>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?
)

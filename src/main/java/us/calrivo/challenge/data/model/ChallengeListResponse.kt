package us.calrivo.challenge.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page of challenges with the tokens of the current, next and previous pages
 */
@Serializable
data class ChallengeListResponse(
    val challenges: List<ChallengeResponse>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?,
)

/*
 * Serializable request body with an optional status filter, sort and page token, where status is
 * written under the JSON key filter.
 */
package us.calrivo.network.api.challenge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilteredChallengesRequest(
    @SerialName("filter") val status: StatusFilterNetworkEntity?,
    val sort: SortTypeNetworkEntity?,
    @SerialName("page_token") val pageToken: String?
)

/*
 * Decodes one page of NFT items plus nullable tokens for the current, next and previous pages.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiNftList(
    @SerialName("items") val items: List<NftItem>,
    @SerialName("page_token") val pageToken: String?,
    @SerialName("next_page_token") val nextPageToken: String?,
    @SerialName("prev_page_token") val prevPageToken: String?,
)

/*
 * Serializable case filter options listing allowed rarities and sort types; a field absent from
 * the input deserializes as null.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.Rarity

@Serializable
data class FilterCaseObjectResponse(
    val rarities: List<Rarity>? = null,
    val sorts: List<FilterSortType>? = null,
)

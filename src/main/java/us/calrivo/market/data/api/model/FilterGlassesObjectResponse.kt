/*
 * Serializable glasses filter options: an endurance range plus allowed rarities and sorts, each
 * null when absent from the input.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable
import us.calrivo.network.model.nft.Rarity

@Serializable
data class FilterGlassesObjectResponse(
    val endurance: FloatRangeResponse? = null,
    val rarities: List<Rarity>? = null,
    val sorts: List<FilterSortType>? = null,
)

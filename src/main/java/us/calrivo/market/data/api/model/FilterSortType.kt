/*
 * Price sort order, which appears in JSON as "price_asc" or "price_desc" rather than the constant
 * names.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FilterSortType {
    @SerialName("price_asc")
    PriceAsc,

    @SerialName("price_desc")
    PriceDesc,
}

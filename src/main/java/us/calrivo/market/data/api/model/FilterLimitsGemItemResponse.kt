/*
 * Gem entry of the filter limits, carrying nothing beyond its type.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class FilterLimitsGemItemResponse(
    override val type: NftType = NftType.CASE,
) : FilterLimitItem

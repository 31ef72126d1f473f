package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable

/**
 * Each entry is typed only as FilterLimitItem, so entries of several item kinds can appear.
 */
@Serializable
data class FilterLimitsResponse(
    val items: List<FilterLimitItem>,
)

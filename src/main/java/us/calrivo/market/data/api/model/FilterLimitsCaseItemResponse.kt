/*
 * Case entry of the filter limits, typed CASE by default, whose options are read from the
 * serialized key "object" into obj.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilterLimitsCaseItemResponse(
    override val type: NftType = NftType.CASE,
    @SerialName("object")
    val obj: FilterCaseObjectResponse,
) : FilterLimitItem

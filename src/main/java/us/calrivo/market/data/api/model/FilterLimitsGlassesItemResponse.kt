/*
 * Glasses entry of the filter limits. FilterLimitItemSerializer picks it when "type" is "glasses",
 * and JSON "object" fills obj.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class FilterLimitsGlassesItemResponse(
    override val type: NftType = NftType.GLASSES,
    @SerialName("object")
    val obj: FilterGlassesObjectResponse,
) : FilterLimitItem

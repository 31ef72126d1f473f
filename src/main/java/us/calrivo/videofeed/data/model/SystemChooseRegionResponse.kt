/*
 * Decodes a list of selectable regions and maps each region to the card model's region type.
 */
package us.calrivo.videofeed.data.model

import app.videoview.SystemCard
import kotlinx.serialization.Serializable

@Serializable
data class SystemChooseRegionResponse(
    val regions: List<Region>,
) {
    @Serializable
    data class Region(
        val id: String,
        val name: String,
        val selected: Boolean,
    ) {
        /**
         * Passes id, name and selected to the card region by position, in that order.
         */
        fun toEntity() = SystemCard.ChooseRegionCard.Region(id, name, selected)
    }
}

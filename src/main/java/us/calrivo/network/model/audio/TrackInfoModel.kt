package us.calrivo.network.model.audio

import wk.JsonName

/**
 * No JsonClass annotation here, so no generated adapter is requested for this type; usage_counter
 * maps to usageCount.
 */
data class TrackInfoModel(
	@param:JsonName(name = "id") val id: String,
	@param:JsonName(name = "url") val url: String,
	@param:JsonName(name = "title") val title: String,
	@param:JsonName(name = "artist") val artist: String,
	@param:JsonName(name = "usage_counter") val usageCount: Int,
	@param:JsonName(name = "cover") val coverUrl: String?,
)

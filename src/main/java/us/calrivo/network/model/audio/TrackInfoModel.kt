/*
 * Describes one audio track with its id, address, title, artist, usage count and an optional
 * cover, each tied to a JSON name.
 */
package us.calrivo.network.model.audio

import com.squareup.moshi.Json

data class TrackInfoModel(
	@param:Json(name = "id") val id: String,
	@param:Json(name = "url") val url: String,
	@param:Json(name = "title") val title: String,
	@param:Json(name = "artist") val artist: String,
	@param:Json(name = "usage_counter") val usageCount: Int,
	@param:Json(name = "cover") val coverUrl: String?,
)

/*
 * Holds one track entry: its id, address, title, artist, a duration as a Long and an optional
 * cover address.
 */
package us.calrivo.network.model.audio

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TrackResponse(
	@Json(name = "id") val id: String,
	@Json(name = "url") val url: String,
	@Json(name = "title") val title: String,
	@Json(name = "artist") val artist: String,
	@Json(name = "duration") val duration: Long,
	@Json(name = "cover") val coverUrl: String?
)

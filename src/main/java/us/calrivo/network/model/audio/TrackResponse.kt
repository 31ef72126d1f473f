package us.calrivo.network.model.audio

import com.squareup.moshi.JsonClass

import wk.JsonName

/**
 * Only cover may be null; duration is a Long whose unit the code does not fix.
 */
@JsonClass(generateAdapter = true)
data class TrackResponse(
	@JsonName(name = "id") val id: String,
	@JsonName(name = "url") val url: String,
	@JsonName(name = "title") val title: String,
	@JsonName(name = "artist") val artist: String,
	@JsonName(name = "duration") val duration: Long,
	@JsonName(name = "cover") val coverUrl: String?
)

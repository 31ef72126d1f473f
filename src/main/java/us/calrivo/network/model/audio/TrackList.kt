package us.calrivo.network.model.audio

import com.squareup.moshi.JsonClass

import wk.JsonName

/**
 * totalCount is read independently of tracks, so the two need not agree.
 */
@JsonClass(generateAdapter = true)
data class TrackList(
	@JsonName(name = "tracks") val tracks: List<TrackResponse>,
	@JsonName(name = "total_count") val totalCount: Int
)

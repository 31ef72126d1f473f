/*
 * A list of tracks together with a total count, read from the tracks and total_count keys.
 */
package us.calrivo.network.model.audio

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class TrackList(
	@Json(name = "tracks") val tracks: List<TrackResponse>,
	@Json(name = "total_count") val totalCount: Int
)

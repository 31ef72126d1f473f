/*
 * Deserializes one JSON page of track responses along with the total count read from the
 * total_count key.
 */
package us.calrivo.music.library.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackList(
    val tracks: List<TrackResponse>,
    @SerialName("total_count") val totalCount: Int
)

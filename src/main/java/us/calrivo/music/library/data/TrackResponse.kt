/*
 * Deserializes one JSON track and maps it to the Track model.
 */
package us.calrivo.music.library.data

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.Track

@Serializable
data class TrackResponse(
    val id: String,
    val url: String,
    val title: String,
    val artist: String,
    val duration: Long,
    @SerialName("cover") val coverUrl: String?
) {
    /**
     * Treats duration as seconds, so 215 becomes 3m 35s, and a null cover becomes an empty string.
     */
    fun toTrack() = Track(id,title,artist, duration.toDuration(DurationUnit.SECONDS), url, coverUrl ?: "")
}

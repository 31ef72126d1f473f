/*
 * Holds one audio track's id, artist, title and cover strings, all required, and can be
 * Java-serialized.
 */
package us.calrivo.network.model.media.feed

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioMetaModel(
    @Json(name = "id") val id: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "title") val title: String,
    @Json(name = "cover") val cover: String,
) : java.io.Serializable

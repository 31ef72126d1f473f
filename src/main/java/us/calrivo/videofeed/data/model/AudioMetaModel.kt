/*
 * Audio track metadata with an optional cover, serializable both as JSON and through Java
 * serialization.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AudioMetaModel(
    val id: String,
    val artist: String,
    val title: String,
    val cover: String?,
) : java.io.Serializable

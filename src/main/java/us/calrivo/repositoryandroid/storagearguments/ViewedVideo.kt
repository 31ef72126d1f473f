/*
 * Immutable record of one viewed media item: id, duration, opened and shown times, source and
 * optional ids.
 */
package us.calrivo.repositoryandroid.storagearguments

import androidx.annotation.Keep

@Keep
data class ViewedVideo(
    val mediaId: String,
    val duration: Float,
    val openedAt: Long,
    val showedAt: Long,
    val viewSource: String,
    val recommendationId: String?,
    val showId: String?,
)

package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

/**
 * The box count the server reports; kept in the BOX_COUNT_CACHE preferences cache.
 */
@Serializable
data class BoxCountResponse(
    val count: Int,
)

/*
 * Carries a list of ViewUserVideoItemRequest entries as one serializable object.
 */
package us.calrivo.user.video

import kotlinx.serialization.Serializable

/**
 * kotlinx serialization writes the list under the field name media.
 */
@Serializable
internal data class ViewUserVideoRequest(
    val media: List<ViewUserVideoItemRequest>
)

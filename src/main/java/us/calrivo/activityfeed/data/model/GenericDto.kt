/*
 * Serializable event carrying a title, text, an image and a url that may be null.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericDto(
    val title: String,
    val text: String,
    val image: String,
    val url: String?,
) : EventDto()

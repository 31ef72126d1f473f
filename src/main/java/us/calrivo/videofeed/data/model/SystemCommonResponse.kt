/*
 * Carries decoded content with a title, two text blocks, an image URL, and a button's label and
 * target URL.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemCommonResponse(
    val title: String,
    val text: String,
    @SerialName("text_bottom") val textBottom: String,
    @SerialName("image_url") val imageUrl: String,
    @SerialName("button_text") val buttonText: String,
    @SerialName("button_url") val buttonUrl: String
)

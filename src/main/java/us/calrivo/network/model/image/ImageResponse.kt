/*
 * Decodes image JSON, a blur value plus an img array of url, w and h variants, and maps it to
 * ImageEntity.
 */
package us.calrivo.network.model.image

import app.image.ImageEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageResponse(
    val blur: String,
    @SerialName("img") val images: List<VariantResponse>,
) {
    @Serializable
    data class VariantResponse(
        val url: String,
        @SerialName("w") val width: String,
        @SerialName("h") val height: String
    ) {
        fun toEntity() = ImageEntity.Variant(url, width, height)
    }

    /**
     * Variants keep their list order, and width and height pass through as strings without
     * parsing.
     */
    fun toEntity() = ImageEntity(blur, images.map { it.toEntity() })
}

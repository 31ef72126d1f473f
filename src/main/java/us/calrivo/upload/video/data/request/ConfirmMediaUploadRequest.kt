/*
 * Describes the JSON body that confirms a finished media upload; SerialName annotations supply the
 * snake_case keys, while duration and category keep their property names.
 */
package us.calrivo.upload.video.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only allowComments and category have defaults, so every other field, nullable ones included,
 * must be given.
 */
@Serializable
data class ConfirmMediaUploadRequest(
    @SerialName("media_url") val mediaUrl: String,
    @SerialName("preview_url") val previewUrl: String?,
    val duration: Float,
    @SerialName("allow_comments") val allowComments: Boolean? = true,
    @SerialName("media_description") val mediaDescription: String?,
    val category: String? = null,
    @SerialName("parent_resource_id") val parentResourceId: String?,
    @SerialName("parent_resource_type") val parentResourceType: String?,
    @SerialName("audio_id") val audioId: String?,
)

/*
 * Deserialized pairing of a MediaUploadConfigType with the upload details read from the JSON key
 * "object".
 */
package us.calrivo.upload.video.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaUploadConfigResponse internal constructor(
    val type: MediaUploadConfigType,
    @SerialName("object")
    val objectData: MediaUploadConfigObjectResponse
)

/*
 * Serializable upload target whose snake_case JSON keys map to the upload URL, per-header value
 * lists, the file URL and an expiry kept as unparsed text.
 */
package us.calrivo.upload.video.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaUploadConfigObjectResponse(
    @SerialName("upload_url")
    val uploadUrl: String,
    @SerialName("upload_headers")
    val uploadHeaders: Map<String, List<String>>,
    @SerialName("file_url")
    val fileUrl: String,
    @SerialName("upload_url_expires")
    val uploadUrlExpires: String
)

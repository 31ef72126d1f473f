package us.calrivo.upload.video.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What an upload target from v3/feed/get_upload_media_url_v1 is for: the video itself or its
 * preview image (MediaUploadTarget and PreviewUploadTarget on the domain side).
 */
@Serializable
enum class MediaUploadConfigType {
    @SerialName("media")
    MEDIA,

    @SerialName("preview")
    PREVIEW,
}

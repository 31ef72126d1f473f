package upload.video

import media.upload2.MediaUploadResultEntity
import us.calrivo.upload.video.data.model.MediaUploadResultResponse

/**
 * A plain function type, so it can be passed wherever a mapper function is expected.
 */
class ResultMapper : Function1<MediaUploadResultResponse, MediaUploadResultEntity> {
	override fun invoke(response: MediaUploadResultResponse): MediaUploadResultEntity {
		val resp = response
		val caption = resp.description
		val videoId = resp.videoId
		// The response description becomes the entity description; video id and path are copied
		// unchanged.
		return MediaUploadResultEntity(
			videoId = videoId,
			videoPath = resp.videoPath,
			description = caption
		)
	}
}

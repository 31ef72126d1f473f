/*
 * Maps a media upload result from its network form to the domain entity.
 */
package upload.video

import media.upload2.MediaUploadResultEntity
import us.calrivo.upload.video.data.model.MediaUploadResultResponse

/**
 * Implementing Function1 lets an instance be passed wherever a function from response to entity is
 * expected.
 */
class ResultMapper : Function1<MediaUploadResultResponse, MediaUploadResultEntity> {
	override fun invoke(response: MediaUploadResultResponse): MediaUploadResultEntity {
		// The three ids are copied unchanged.
		return MediaUploadResultEntity(
			mediaId = response.mediaId,
			authorId = response.authorId,
			id = response.id
		)
	}
}

/*
 * Result of a finished media upload, identifying the media, its author and the record.
 */
package media.upload2

data class MediaUploadResultEntity(
	val mediaId: String,
	val authorId: String,
	val id: String
) {
	override fun toString(): String =
		"MediaUploadResultEntity(mediaId=$mediaId, authorId=$authorId, id=$id)"
}

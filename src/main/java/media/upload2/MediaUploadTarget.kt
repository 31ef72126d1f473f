/*
 * Holds where and how to upload a media file: the upload URL, its headers, the final file URL and
 * when the upload URL expires.
 */
package media.upload2

import kotlinx.datetime.Instant

data class MediaUploadTarget(
	val uploadUrl: String,
	val uploadHeaders: Map<String, List<String>>,
	val fileUrl: String,
	val uploadUrlExpires: Instant
) {
	/**
	 * Output is labelled "Media" instead of the class name, which tells it apart from the preview
	 * target in logs.
	 */
	override fun toString(): String =
		"Media(uploadUrl=$uploadUrl, uploadHeaders=$uploadHeaders, fileUrl=$fileUrl, uploadUrlExpires=$uploadUrlExpires)"
}

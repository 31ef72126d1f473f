/*
 * Holds the upload URL, headers, final file URL and URL expiry for a preview image, in the same
 * shape as the media target.
 */
package media.upload2

import kotlinx.datetime.Instant

data class PreviewUploadTarget(
	val uploadUrl: String,
	val uploadHeaders: Map<String, List<String>>,
	val fileUrl: String,
	val uploadUrlExpires: Instant
) {
	/**
	 * Output is labelled "Preview", which tells it apart from the media target in logs.
	 */
	override fun toString(): String =
		"Preview(uploadUrl=$uploadUrl, uploadHeaders=$uploadHeaders, fileUrl=$fileUrl, uploadUrlExpires=$uploadUrlExpires)"

}

/*
 * Describes one media upload: the video, its preview, and optional challenge and audio ids.
 */
package media.upload2

data class MediaBundleEntity(
	val videoUri: String,
	val videoPreviewUri: String,
	val challengeId: String?,
	val audioId: String?
)

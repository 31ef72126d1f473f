package media.upload2

interface MediaBundleUploader {
	/**
	 * A null result carries no failure detail to the caller.
	 */
	suspend fun upload(
		mediaBundle: MediaBundleEntity,
		mediaFileExtension: String,
		previewFileExtension: String
	): MediaBundleUploadResultEntity?
}

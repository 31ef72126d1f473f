package media.upload2

interface MediaBundleUploader {
	/**
	 * Stores the bundle for the user and hands it to the background upload; failures are thrown.
	 */
	suspend fun upload(
		mediaBundle: MediaBundleEntity,
		userId: String,
		description: String
	)
}

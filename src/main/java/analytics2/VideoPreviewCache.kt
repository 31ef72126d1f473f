package analytics2

import app.repository.api.RepositoryList

/**
 * Warms the cache for the preview images of feed videos, so they show without a network wait.
 */
interface VideoPreviewCache {

    /** Starts loading every image URL of [imageUrls] into the cache. */
    fun preload(imageUrls: RepositoryList<String>)
}

/*
 * After a 200 ms pause, precaches the preload list at the cache's current loadSize and then the
 * remaining list at precacheSize.
 */
package video.cache

import kotlinx.coroutines.delay
import video.viewdata.VideoFeedItem

internal suspend fun continuePrecache(
    preloadList: List<VideoFeedItem>,
    remainingList: List<VideoFeedItem>,
    cache: AndroidVideosCache,
    precacheSize: Long
) {
    delay(200)

    for (media in preloadList) {
        cache.precacheVideo(media, cache.loadSize)
    }

    for (media in remainingList) {
        cache.precacheVideo(media, precacheSize)
    }
}

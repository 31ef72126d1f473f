/*
 * Lets callers get player dependencies without knowing how they are built.
 */
package feed.player

import video.cache.PlayerDependencies

interface PlayerFactoryProvider {
    suspend fun buildFeedPlayerFactory(): PlayerDependencies
}

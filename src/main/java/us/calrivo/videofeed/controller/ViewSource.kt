/*
 * Names where a viewed video feed came from, and either maps it to the analytics FeedSource or
 * derives it from a feed filter type.
 */
package us.calrivo.videofeed.controller

import us.calrivo.analytics.track.FeedSource
import us.calrivo.entity.feed.VideoFeedFilterType

enum class ViewSource {
    RECOMMENDATIONS,
    FOLLOWINGS,
    OTHER_USER,
    MEDIA_SEARCH,
    CHALLENGE,
    DIRECT_LINK,
    AUDIO,
    MY_PROFILE,
    ;

    /**
     * Each constant has its own branch, so a new constant must get a FeedSource before this
     * compiles; RECOMMENDATIONS maps to FEED and DIRECT_LINK to LINK.
     */
    fun toAnalyticEvent(): FeedSource = when(this) {
        RECOMMENDATIONS -> FeedSource.FEED
        FOLLOWINGS -> FeedSource.FOLLOWING
        OTHER_USER -> FeedSource.OTHER_USER
        MEDIA_SEARCH -> FeedSource.SEARCH
        CHALLENGE -> FeedSource.CHALLENGE
        DIRECT_LINK -> FeedSource.LINK
        AUDIO -> FeedSource.AUDIO
        MY_PROFILE -> FeedSource.MY_PROFILE
    }

    companion object {
        /**
         * Only FOLLOWINGS and RECOMMENDATIONS can come from a filter type.
         */
        fun fromFilterType(filterType: VideoFeedFilterType): ViewSource = when(filterType) {
            VideoFeedFilterType.FOLLOWING -> FOLLOWINGS
            VideoFeedFilterType.RECOMMENDED -> RECOMMENDATIONS
        }
    }
}

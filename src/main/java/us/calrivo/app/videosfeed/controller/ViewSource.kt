/*
 * Translates each of the seven view sources into the analytics FeedSource it is reported under.
 * The exhaustive when forces a mapping to be written whenever a constant is added.
 */
package us.calrivo.app.videosfeed.controller

import us.calrivo.track.FeedSource

enum class ViewSource {
    RECOMMENDATIONS, FOLLOWINGS, USER_PROFILE, MEDIA_SEARCH, CHALLENGE, DIRECT_LINK, AUDIO;

    fun toAnalyticEvent(): FeedSource = when (this) {
        RECOMMENDATIONS -> FeedSource.FEED
        FOLLOWINGS -> FeedSource.FOLLOWING
        USER_PROFILE -> FeedSource.USER
        MEDIA_SEARCH -> FeedSource.SEARCH
        CHALLENGE -> FeedSource.CHALLENGE
        DIRECT_LINK -> FeedSource.LINK
        AUDIO -> FeedSource.AUDIO
    }
}

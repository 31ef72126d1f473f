/*
 * Maps each of the three search categories one-to-one onto the analytics SearchGroup of the same
 * name.
 */
package us.calrivo.app.discovery.search.udf

import us.calrivo.analytics.track.SearchGroup

enum class SearchType {
    CHALLENGES,
    VIDEOS,
    USERS;

    fun toAnalyticsGroup(): SearchGroup = when (this) {
        CHALLENGES -> SearchGroup.CHALLENGES
        VIDEOS -> SearchGroup.VIDEOS
        USERS -> SearchGroup.USERS
    }
}

/*
 * Maps each of the two feed filter tabs to its matching controller view source, one-to-one.
 */
package us.calrivo.app.videosfeed.android

import us.calrivo.app.videosfeed.controller.ViewSource

enum class VideoFeedFilterType {
    FOLLOWING, RECOMMENDED;

    fun toViewSource(): ViewSource = when (this) {
        FOLLOWING -> ViewSource.FOLLOWINGS
        RECOMMENDED -> ViewSource.RECOMMENDATIONS
    }
}

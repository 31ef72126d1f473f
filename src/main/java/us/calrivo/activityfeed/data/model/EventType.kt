/*
 * Lists the activity-feed event kinds, each read by Moshi from its hyphenated JSON name.
 */
package us.calrivo.activityfeed.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonName

@Keep
enum class EventType {
    @JsonName(name = "new-follower")
    new_follower,
    @JsonName(name = "new-like")
    new_like,
    @JsonName(name = "new-comment")
    new_comment
}

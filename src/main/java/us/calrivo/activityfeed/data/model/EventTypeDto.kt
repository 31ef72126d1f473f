/*
 * Enumerates event types, each mapped by @SerialName to its hyphenated wire string.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EventTypeDto {
    @SerialName("new-follower")
    new_follower,

    @SerialName("new-like")
    new_like,

    @SerialName("new-comment")
    new_comment,

    @SerialName("generic")
    generic,

    /**
     * Unlike the others, Unknown keeps its own name on the wire.
     */
    @SerialName("Unknown")
    Unknown
}

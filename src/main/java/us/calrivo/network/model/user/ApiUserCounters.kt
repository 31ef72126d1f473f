/*
 * Holds a user's four activity totals and converts the app's Counters back into this network form.
 */
package us.calrivo.network.model.user

import app.stats.Counters
import kotlinx.serialization.Serializable

@Serializable
data class ApiUserCounters(
    val videos: Long,
    val followers: Long,
    val followings: Long,
    val likes: Long
) : java.io.Serializable {
    /**
     * Maps following back to the JSON name followings.
     */
    constructor(counters: Counters) : this(
        videos = counters.videos,
        followers = counters.followers,
        followings = counters.following,
        likes = counters.likes,
    )
}

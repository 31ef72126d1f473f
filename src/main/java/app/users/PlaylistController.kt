package app.users

import analytics.events.Tracker

/**
 * Analytics of the user lists (search results, followers, followings, likes): each event is
 * nested under the screen name the list was opened on and carries the tapped user's id.
 */
class PlaylistController(private val tracker: Tracker) {

    /** The follow button of [userId]'s row was tapped (Screen/Subscribe/Tap). */
    fun trackFollow(screenName: String, userId: String) = tracker.track {
        tokens.nested(screenName).nested("Subscribe").tokenFor("Tap")
        putString("user_id", userId)
    }

    /** The unfollow button of [userId]'s row was tapped (Screen/Unsubscribe/Tap). */
    fun trackUnfollow(screenName: String, userId: String) =
        tracker.track(unsubscribeTapEvent(screenName, userId))

    /** The row of [userId] was tapped to open that profile (Screen/User/Tap). */
    fun trackUserClick(screenName: String, userId: String) = tracker.track {
        tokens.nested(screenName).nested("User").tokenFor("Tap")
        putString("user_id", userId)
    }
}

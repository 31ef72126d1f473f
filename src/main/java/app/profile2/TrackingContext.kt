package app.profile2

import analytics.events.Tracker
import app.session.MyProfileEntity

/**
 * Bundles the tracker with the screen name used as the token prefix.
 */
class TrackingContext(val track: Tracker, val screenName: String) {
    /**
     * Reports a tap on the share button, nested under the screen name.
     */
    fun trackShareClick() = track.track { tokens.nested(screenName).nested("Share").tokenFor("Tap") }

    /** Reports a tap on the following (subscriptions) segment. */
    fun followingTapped() = track.track(ProfileActionFunction(this))

    /** Reports a tap on the followers (subscribers) segment. */
    fun followersTapped() = track.track { tokens.nested(screenName).nested("FollowersSegment").tokenFor("Tap") }

    /** Reports a tap on edit profile; the profile being edited is not part of the event. */
    fun editProfileTapped(profile: MyProfileEntity) = track.track(ProfileEventFunction(this))
}

/*
 * Enumerates eight feed sources with string keys; LINK's key differs, reading DirectLink.
 */
package us.calrivo.analytics.track

enum class FeedSource(val key: String) {
    FEED("Feed"),
    OTHER_USER("OtherUser"),
    FOLLOWING("Following"),
    SEARCH("Search"),
    CHALLENGE("Challenge"),
    LINK("DirectLink"),
    AUDIO("Audio"),
    MY_PROFILE("MyProfile")
}

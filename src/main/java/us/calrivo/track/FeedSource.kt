/*
 * Feed sources, each paired with a fixed string key; LINK uses DirectLink.
 */
package us.calrivo.track

enum class FeedSource(val key: String) {

    FEED("Feed"),
    USER("User"),
    FOLLOWING("Following"),
    SEARCH("Search"),
    CHALLENGE("Challenge"),
    LINK("DirectLink"),
    AUDIO("Audio"),

}

/*
 * Enumerates three search groups; VIDEOS maps to the key Media, not Videos.
 */
package us.calrivo.analytics.track

enum class SearchGroup(val key: String) {
    CHALLENGES("Challenges"),
    VIDEOS("Media"),
    USERS("Users")
}

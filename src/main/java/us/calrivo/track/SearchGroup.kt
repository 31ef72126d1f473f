/*
 * Search result groups with string keys; VIDEOS uses Media, USERS uses People.
 */
package us.calrivo.track

enum class SearchGroup(val key: String) {
    CHALLENGES("Challenges"),

    VIDEOS("Media"),

    USERS("People")
}

/*
 * Three challenge sources, each carrying a fixed string key.
 */
package us.calrivo.track

enum class ChallengesSource(val key: String) {

    MONEY("Money"),
    USER("User"),
    SEARCH("Search"),
}

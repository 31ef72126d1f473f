/*
 * Enumerates three challenge sources, each holding a capitalized string key.
 */
package us.calrivo.analytics.track

enum class ChallengesSource(val key: String) {
    MONEY("Money"),
    USER("User"),
    SEARCH("Search")
}

/*
 * Immutable value of four Long counts, compared and copied by value.
 */
package app.stats

data class Counters(
    val videos: Long,
    val followers: Long,
    val following: Long,
    val likes: Long,
)

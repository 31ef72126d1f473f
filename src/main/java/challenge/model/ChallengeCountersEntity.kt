/*
 * Immutable value holding four Long counts: likes, views, media and reposts.
 */
package challenge.model

data class ChallengeCountersEntity(
    val likes: Long,
    val views: Long,
    val media: Long,
    val reposts: Long,
)

package challenge

/**
 * Type to return a state update.
 *
 * @property isFollowed The new follow state of the currently displayed challenge.
 */
data class ChallengeFollow(
    val isFollowed: Boolean,
)

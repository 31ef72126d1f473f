package sylenex.ui

import challenges.ChallengesState
import videos.VideosState

/**
 * Bundles both tab states so they travel as a single argument.
 */
data class VideosAndChallengesStates(
    val videosState: VideosState,
    val challengesState: ChallengesState
)

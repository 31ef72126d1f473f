/*
 * Pairs the videos and challenges states so one value carries both.
 */
package sylenex.ui

import challenges.ChallengesState
import app.videos.VideosState

internal data class VideosAndChallengesStates(
    val videosState: VideosState,
    val challengesState: ChallengesState
)

/*
 * Screen state holding the required likes count and the screen name.
 */
package app.challenge

import app.mvi.UiState

data class ChallengeInstructionState(
    val requiredLikesCount: Long,
    val screenName: String,
) : UiState

/*
 * Actions that change the challenge instruction state; the like count defaults to 6.
 */
package app.challenge

import app.mvi.ViewState

sealed class ChallengeAction : ViewState {

    data class RequiredLikesCountUpdated(val likesCount: Long = 6) : ChallengeAction()

}

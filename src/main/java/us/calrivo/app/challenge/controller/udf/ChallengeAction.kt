/*
 * Defines the challenge flow's actions as one sealed hierarchy, so a when over ChallengeAction can
 * be checked for exhaustiveness. Data-class subtypes carry a payload and compare by value.
 * Payload-free requests are singleton objects, so any reference to one matches it. The hierarchy
 * extends ViewState, so an action can go wherever that type is accepted.
 */
package us.calrivo.app.challenge.controller.udf

import app.payment2.PaymentMethod
import challenge.ChallengeFollow
import app.mvi.ViewState
import us.calrivo.app.challenge.controller.models.Challenge

sealed class ChallengeAction : ViewState {
    data class FollowChangeFinished(val challengeFollow: ChallengeFollow) : ChallengeAction()
    data class LoadError(val loadErrorType: ChallengeState.ChallengeErrorState) : ChallengeAction()
    /**
     * A finished load brings the challenge together with an error state and a flag for whether to
     * show content, so a load can report both data and an error.
     */
    data class LoadChallengeFinished(
        val challenge: Challenge,
        val challengeErrorState: ChallengeState.ChallengeErrorState,
        val showContent: Boolean
    ) : ChallengeAction()

    data class SetPaymentMethod(val paymentMethod: PaymentMethod) : ChallengeAction()
    data class ToggleDescription(val descriptionExpanded: Boolean) : ChallengeAction()
    /**
     * Each object below carries no data and exists as one shared instance.
     */
    object ClearError : ChallengeAction()
    object DismissDialog : ChallengeAction()
    object FollowRequested : ChallengeAction()
    object LikeRequested : ChallengeAction()
    object ReloadChallenge : ChallengeAction()
    object RetryLoad : ChallengeAction()
    object ShareChallenge : ChallengeAction()
    object StartChallenge : ChallengeAction()
    object StopChallenge : ChallengeAction()

    // Carries no challenge; all instances are equal and hashing is unsupported.
    class LikeStateChangeFinished : ChallengeAction() {
        /**
         * Equality depends only on the type, so two separately created instances compare equal,
         * the same as a payload-free data class would.
         */
        override fun equals(other: Any?): Boolean = this === other || other is LikeStateChangeFinished
        override fun hashCode(): Int = throw NullPointerException()
        override fun toString(): String = "LikeStateChangeFinished(challenge=null)"
    }

    // Carries no challenge; all instances are equal and hashing is unsupported.
    class DislikeStateChangeFinished : ChallengeAction() {
        override fun equals(other: Any?): Boolean = this === other || other is DislikeStateChangeFinished
        override fun hashCode(): Int = throw NullPointerException()
        override fun toString(): String = "DislikeStateChangeFinished(challenge=null)"
    }
}

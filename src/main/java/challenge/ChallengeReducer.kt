package challenge

import java.math.BigDecimal
import us.calrivo.app.challenge.controller.udf.ChallengeAction
import us.calrivo.app.challenge.controller.udf.ChallengeState

/**
 * Maps actions to state changes.
 */
class ChallengeReducer : (
    ChallengeState,
    ChallengeAction,
) -> ChallengeState {
    /**
     * Does the reduction of the specified challenge action.
     *
     * @param currentState The current state of the user interface.
     * @param newAction The specific challenge action to reduce.
     */
    override fun invoke(
        currentState: ChallengeState,
        newAction: ChallengeAction,
    ): ChallengeState =
        when (newAction) {
            // The loader shows once a load outlasts its delay; LikeRequested hides it again.
            is ChallengeAction.ReloadChallenge -> currentState.copy(loadingVisible = true)
            // A pull-to-refresh shows its own spinner, so the screen's loader stays hidden.
            is ChallengeAction.StopChallenge -> currentState.copy(loadingVisible = false)
            is ChallengeAction.LoadError ->
                currentState.copy(
                    loadingVisible = false,
                    challengeErrorState = newAction.loadErrorType,
                    isMediasVisible = false,
                    isDescriptionVisible = false,
                    isRefreshVisible = false,
                    paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                )
            is ChallengeAction.LoadChallengeFinished ->
                currentState.copy(
                    challenge = newAction.challenge,
                    loadingVisible = false,
                    // A missing amount counts as zero
                    isFree =
                        (newAction.challenge.reward?.value ?: BigDecimal(0)).compareTo(
                            BigDecimal(0),
                        ) <= 0,
                    paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                    isRefreshVisible = true,
                    challengeFollowed = newAction.challenge.isFollowing,
                    challengeErrorState = newAction.challengeErrorState,
                    isMediasVisible = newAction.showContent,
                    isDescriptionVisible = newAction.showContent,
                )
            is ChallengeAction.ToggleDescription ->
                currentState.copy(descriptionExpanded = newAction.descriptionExpanded)
            is ChallengeAction.FollowRequested -> currentState.copy(challengeFollowedStateLoading = true)
            is ChallengeAction.FollowChangeFinished ->
                currentState.copy(
                    challengeFollowed = newAction.challengeFollow.isFollowed,
                    challengeFollowedStateLoading = false,
                )
            is ChallengeAction.RetryLoad -> currentState.copy(challengeFollowedStateLoading = false)
            is ChallengeAction.DislikeStateChangeFinished -> currentState.copy(challenge = null)
            is ChallengeAction.LikeStateChangeFinished -> currentState.copy(challenge = null)
            // A video already saved for this challenge: it cannot be accepted again.
            is ChallengeAction.DismissDialog -> currentState.copy(acceptButtonEnabled = false)
            is ChallengeAction.ClearError -> currentState.copy(acceptButtonEnabled = true)
            is ChallengeAction.LikeRequested -> currentState.copy(loadingVisible = false)
            is ChallengeAction.SetPaymentMethod ->
                currentState.copy(paymentMethod = newAction.paymentMethod)
            // Sharing puts the payment button into its loading state; StartChallenge sets it back
            // to enabled.
            ChallengeAction.ShareChallenge ->
                currentState.copy(
                    paymentButtonState = ChallengeState.PaymentButtonState.LOADING,
                )
            // StartChallenge only re-enables the payment button and leaves all other state
            // untouched.
            ChallengeAction.StartChallenge ->
                currentState.copy(
                    paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                )
        }
}

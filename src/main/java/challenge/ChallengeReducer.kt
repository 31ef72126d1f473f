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
            is ChallengeAction.ReloadChallenge -> currentState.copy(reload = true, viewIsFinished = false)
            is ChallengeAction.StopChallenge -> currentState.copy(viewIsFinished = true)
            is ChallengeAction.LoadError ->
                currentState.copy(
                    reload = false,
                    challengeErrorState = newAction.loadErrorType,
                    viewIsFinished = false,
                    showContent = false,
                    isInitialized = false,
                    paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                )
            is ChallengeAction.LoadChallengeFinished ->
                currentState.copy(
                    challenge = newAction.challenge,
                    reload = false,
                    // A missing amount counts as zero
                    isFree =
                        (newAction.challenge.amount?.value ?: BigDecimal(0)).compareTo(
                            BigDecimal(0),
                        ) <= 0,
                    paymentButtonState = ChallengeState.PaymentButtonState.ENABLED,
                    isInitialized = true,
                    isFollowed = newAction.challenge.isActive,
                    viewIsFinished = false,
                    challengeErrorState = newAction.challengeErrorState,
                    showContent = newAction.showContent,
                )
            is ChallengeAction.ToggleDescription ->
                currentState.copy(descriptionExpanded = newAction.descriptionExpanded)
            is ChallengeAction.FollowRequested -> currentState.copy(followButtonLoading = true)
            is ChallengeAction.FollowChangeFinished ->
                currentState.copy(
                    isFollowed = newAction.challengeFollow.isFollowed,
                    followButtonLoading = false,
                )
            is ChallengeAction.RetryLoad -> currentState.copy(followButtonLoading = false)
            is ChallengeAction.DislikeStateChangeFinished -> currentState.copy(challenge = null)
            is ChallengeAction.LikeStateChangeFinished -> currentState.copy(challenge = null)
            is ChallengeAction.DismissDialog -> currentState.copy(viewHasBackDestination = false)
            is ChallengeAction.ClearError -> currentState.copy(viewHasBackDestination = true)
            is ChallengeAction.LikeRequested -> currentState.copy(reload = false)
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

/*
 * Holds the challenge screen's state as one immutable value: the challenge (null when none is
 * loaded), the loading and error flags, the visibility toggles, and payment details. screenName
 * satisfies ScreenState.
 */
package us.calrivo.app.challenge.controller.udf

import app.payment2.PaymentMethod
import screen.ScreenState
import us.calrivo.app.challenge.controller.models.Challenge

data class ChallengeState(
    val challenge: Challenge?,
    val loadingVisible: Boolean,
    val challengeErrorState: ChallengeErrorState,
    val isFree: Boolean,
    val descriptionExpanded: Boolean,
    val challengeFollowed: Boolean,
    val challengeFollowedStateLoading: Boolean,
    val challengeDislikeStateLoading: Boolean,
    val challengeLikeStateLoading: Boolean,
    val isRefreshVisible: Boolean,
    val acceptButtonEnabled: Boolean,
    val isMediasVisible: Boolean,
    val isDescriptionVisible: Boolean,
    val paymentMethod: PaymentMethod?,
    val paymentButtonState: PaymentButtonState,
    val isSharable: Boolean,
    override val screenName: String
) : ScreenState {
    /**
     * NONE is the no-error value. An error can be set while challenge is still null.
     */
    enum class ChallengeErrorState {
        NONE,
        CHALLENGE_STATUS,
        NETWORK_ERROR,
        BLOCKED_BY_MODERATOR,
        DELETED,
        ON_MODERATION,
        NOT_FOUND,
        REWARD_THROUGH_SUPPORT,
        REFUND_THROUGH_SUPPORT,
    }

    /**
     * Has no disabled value, so LOADING and ENABLED are its only states.
     */
    enum class PaymentButtonState {
        LOADING, ENABLED
    }
}
